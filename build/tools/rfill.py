#!/usr/bin/env python3
"""Add to the app R.java every R.<type>.<name> that code refers to through the app R and that it lacks, with the
id that the last resource link gave it (build/app/target/R.txt: run the build first); names that no resource
defines are listed.  usage: rfill.py REPO_ROOT"""
import os, re, sys
root = sys.argv[1]
RJ = os.path.join(root, 'src/main/java/com/dormezo/syncmeapp/R.java')
rtxt = os.path.join(root, 'build/app/target/R.txt')
src = open(RJ).read()
# parse existing
classes = {}
cur = None
for line in src.splitlines():
    m = re.match(r'\s*public static final class (\w+)', line)
    if m: cur = m.group(1); classes.setdefault(cur, {}); continue
    m = re.match(r'\s*public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
    if m and cur: classes[cur][m.group(1)] = int(m.group(2), 16)
linked = {}
if os.path.exists(rtxt):
    for line in open(rtxt):
        p = line.split()
        if len(p) == 4 and p[0] == 'int' and p[1] != 'styleable':
            linked[(p[1], p[2])] = int(p[3], 16)
# other R files (product modules) and their names
refs = set()
app_imports = ('import com.dormezo.syncmeapp.R', 'package com.dormezo.syncmeapp')
for d, _, fs in os.walk(os.path.join(root, 'src/main/java')):
    for f in fs:
        if not f.endswith(('.kt', '.java')) or f == 'R.java': continue
        t = open(os.path.join(d, f), errors='replace').read()
        uses_app_r = any(a in t for a in app_imports) or re.search(r'\bcom\.dormezo\.syncmeapp\.R\.', t)
        if not uses_app_r: continue
        for typ, name in re.findall(r'(?<![\w.])R\.(\w+)\.(\w+)', t):
            refs.add((typ, name))
        for typ, name in re.findall(r'com\.dormezo\.syncmeapp\.R\.(\w+)\.(\w+)', t):
            refs.add((typ, name))
TYPES = {'anim','animator','array','attr','bool','color','dimen','drawable','font','id','integer','interpolator','layout','menu','mipmap','navigation','plurals','raw','string','style','xml','transition'}
added = {}
used_ids = {v for c in classes.values() for v in c.values()}
for typ, name in sorted(refs):
    if typ not in TYPES or typ == 'styleable': continue
    if name in classes.get(typ, {}): continue
    if (typ, name) in linked:
        v = linked[(typ, name)]
    else:
        continue
    if v in used_ids: continue
    added.setdefault(typ, []).append((name, v)); used_ids.add(v)
missing = sorted((t, n) for t, n in refs if t in TYPES and n not in classes.get(t, {}) and (t, n) not in linked)
# write
for typ, items in added.items():
    block = ''.join('        public static final int %s = 0x%08x;\n' % (n, v) for n, v in items)
    m = re.search(r'(public static final class %s \{\n)' % typ, src)
    if m:
        src = src[:m.end()] + block + src[m.end():]
    else:
        i = src.rindex('}')
        src = src[:i] + '    public static final class %s {\n%s    }\n' % (typ, block) + src[i:]
open(RJ, 'w').write(src)
print('added from link:', sum(len(v) for v in added.values()))
print('referenced but no resource anywhere:', len(missing))
for t, n in missing: print('  %s/%s' % (t, n))
