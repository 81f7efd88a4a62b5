#!/usr/bin/env python3
"""Writes an aapt2 --stable-ids file from the app's R classes, so that `aapt2 link --stable-ids`
gives every resource the id its R field holds.

usage: stable-ids.py OUT R.java [R.java ...] [--res DIR ...] [--package NAME]

All R files must belong to the one resource package (the app and its own modules): a name that two
of them give different ids is an error. Styleable fields are not resources and are skipped, but the
attributes they name (Foo_bar = index into Foo) are pinned too, since their arrays hold those ids.
R field names have '.' turned into '_'; where a --res folder defines a resource whose name has
dots (a style such as AppTheme.Material), that real name is written.
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

VALUE_TAGS = {'style': 'style', 'string': 'string', 'color': 'color', 'dimen': 'dimen', 'bool': 'bool',
              'integer': 'integer', 'array': 'array', 'string-array': 'array', 'integer-array': 'array',
              'plurals': 'plurals', 'attr': 'attr', 'declare-styleable': 'styleable', 'fraction': 'fraction',
              'drawable': 'drawable'}
TOKEN = re.compile(r'class\s+(\w+)\s*\{|static\s*\{|\{|\}'
                   r'|int(\[\])?\s+(\w+)\s*(?:=\s*((?:new\s+int\[\]\s*)?\{[^}]*\}|[^;]+))?;'
                   r'|(\w+)\s*=\s*((?:new\s+int\[\]\s*)?\{[^}]*\}|[^;]+);')


def read_r(path):
    """Returns [(type, name, value)] of one R.java; int[] values come back as tuples."""
    text = open(path, encoding='utf-8').read()
    text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
    text = re.sub(r'//[^\n]*', '', text)
    values, order, blocks = {}, [], []
    for m in TOKEN.finditer(text):
        tok = m.group(0)
        if m.group(1):
            blocks.append(m.group(1))
        elif tok.startswith('static') or tok == '{':
            blocks.append(None)
        elif tok == '}':
            if blocks:
                blocks.pop()
        else:
            classes = [b for b in blocks if b]
            if len(classes) < 2:
                continue
            name, raw = (m.group(3), m.group(4)) if m.group(3) else (m.group(5), m.group(6))
            key = (classes[-1], name)
            if key not in values:
                order.append(key)
            values[key] = raw.strip() if raw is not None else None
    result = []
    for key in order:
        raw = values[key]
        if raw is None:
            continue
        if '{' in raw:
            items = [x.strip() for x in raw[raw.index('{') + 1:raw.rindex('}')].split(',') if x.strip()]
            value = tuple(int(values[('attr', x[5:])], 0) if x.startswith('attr.') else int(x, 0) for x in items)
        else:
            value = int(raw, 0)
        result.append((key[0], key[1], value))
    return result


def styleable_attrs(entries):
    """Attributes named by styleable index fields: (name, id) for the package's own ids."""
    arrays = {n: v for t, n, v in entries if t == 'styleable' and isinstance(v, tuple)}
    for t, n, v in entries:
        if t != 'styleable' or isinstance(v, tuple):
            continue
        owner = max((a for a in arrays if n.startswith(a + '_')), key=len, default=None)
        if owner is None or v >= len(arrays[owner]):
            continue
        attr, value = n[len(owner) + 1:], arrays[owner][v]
        if not attr.startswith('android_') and value >> 24 == 0x7f:
            yield attr, value


def real_names(res_dirs):
    """(type, R field name) -> resource name as the res folders spell it, where they differ."""
    names = {}
    for res in res_dirs:
        for folder in sorted(os.listdir(res)):
            path = os.path.join(res, folder)
            if not os.path.isdir(path) or not folder.startswith('values'):
                continue
            for f in sorted(os.listdir(path)):
                if not f.endswith('.xml'):
                    continue
                try:
                    root = ET.parse(os.path.join(path, f)).getroot()
                except ET.ParseError:
                    continue
                for el in root:
                    name = el.get('name')
                    kind = el.get('type') if el.tag == 'item' else VALUE_TAGS.get(el.tag)
                    if name and kind and '.' in name:
                        names[(kind, name.replace('.', '_'))] = name
    return names


def main(argv):
    package, res_dirs, files = 'com.dormezo.syncmeapp', [], []
    args = iter(argv)
    for a in args:
        if a == '--res':
            res_dirs.append(next(args))
        elif a == '--package':
            package = next(args)
        else:
            files.append(a)
    if len(files) < 2:
        sys.exit(__doc__)
    out, files = files[0], files[1:]
    ids, errors = {}, []

    def pin(kind, name, value, where):
        old = ids.setdefault((kind, name), (value, where))
        if old[0] != value:
            errors.append('%s/%s: 0x%08x in %s, 0x%08x in %s' % (kind, name, old[0], old[1], value, where))

    for path in files:
        entries = read_r(path)
        for kind, name, value in entries:
            if kind != 'styleable':
                pin(kind, name, value, path)
        for name, value in styleable_attrs(entries):
            pin('attr', name, value, path + ' (styleable)')
    owners = {}
    for (kind, name), (value, where) in ids.items():
        other = owners.setdefault(value, (kind, name))
        if other != (kind, name):
            errors.append('0x%08x is both %s/%s and %s/%s' % (value, other[0], other[1], kind, name))
    if errors:
        sys.exit('stable-ids: R classes disagree:\n  ' + '\n  '.join(errors))
    spelled = real_names(res_dirs)
    with open(out, 'w') as f:
        for (kind, name), (value, _) in sorted(ids.items(), key=lambda e: e[1][0]):
            f.write('%s:%s/%s = 0x%08x\n' % (package, kind, spelled.get((kind, name), name), value))


if __name__ == '__main__':
    main(sys.argv[1:])
