#!/usr/bin/env python3
"""Write stand-in R classes (stubs/<package>/R.java) for outside libraries that no registry serves: each name the
code reads through them gets the app's (or the Material library's) id.  usage: stubr.py REPO_ROOT PACKAGE..."""
import os, re, sys, collections
root = sys.argv[1]
pkgs = sys.argv[2:]
src = os.path.join(root, 'src/main/java')
def fields(path):
    out = collections.defaultdict(set); cur = None
    for line in open(path):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m: cur = m.group(1); continue
        m = re.match(r'\s*public static (?:final )?int(?:\[\])? (\w+)\s*=', line)
        if m and cur: out[cur].add(m.group(1))
    return out
app = fields(os.path.join(src, 'com/dormezo/syncmeapp/R.java'))
mat_path = os.path.join(root, 'build/app/target/generated-sources/r/com/google/android/material/R.java')
mat = fields(mat_path) if os.path.exists(mat_path) else {}
for pkg in pkgs:
    refs = collections.defaultdict(set)
    q = re.escape(pkg) + r'\.R\.(\w+)\.(\w+)'
    for d, _, fs in os.walk(src):
        for f in fs:
            if not f.endswith(('.kt', '.java')): continue
            t = open(os.path.join(d, f), errors='replace').read()
            for typ, name in re.findall(q, t): refs[typ].add(name)
            if re.search(r'^import ' + re.escape(pkg) + r'\.R;?$', t, re.M):
                for typ, name in re.findall(r'(?<![\w.])R\.(\w+)\.(\w+)', t): refs[typ].add(name)
    lines = ['// Stand-in for the R class of an outside library (%s) that no registry serves: its resources' % pkg,
             '// are the app\'s, so each id is the app\'s (or the Material library\'s) id of the same name.',
             'package %s;' % pkg, '', 'public final class R {']
    missing = []
    for typ in sorted(refs):
        body = []
        for name in sorted(refs[typ]):
            if name in app.get(typ, ()):
                body.append('    public static final int %s = com.dormezo.syncmeapp.R.%s.%s;' % (name, typ, name))
            elif name in mat.get(typ, ()):
                body.append('    public static final int %s = com.google.android.material.R.%s.%s;' % (name, typ, name))
            else:
                missing.append('%s/%s' % (typ, name))
        if body:
            lines += ['  public static final class %s {' % typ] + body + ['  }']
    lines.append('}')
    d = os.path.join(root, 'stubs', *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')
    print(pkg, {k: len(v) for k, v in refs.items()}, 'missing:', missing)
