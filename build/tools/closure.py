#!/usr/bin/env python3
"""Given a set of bad files, exclude every file that (textually) refers to a declaration of an excluded file.
usage: closure.py SRC_ROOT BADFILES_LIST CURRENT_EXCLUDED > new excluded"""
import os, re, sys
src, badf, curf = sys.argv[1:4]
files = sorted(os.path.relpath(os.path.join(d, f), src) for d, _, fs in os.walk(src) for f in fs if f.endswith(('.kt', '.java')))
excluded = set(l.strip() for l in open(curf) if l.strip()) | set(l.strip() for l in open(badf) if l.strip())
info = {}
decl_re = re.compile(r'^(?:[a-z ]*?)(?:class|interface|object|enum class|enum|annotation class|typealias|fun(?: <[^>]+>)?(?: [\w.<>, ?]+\.)?|val|var|const val)\s+`?(\w+)', re.M)
for f in files:
    t = open(os.path.join(src, f), encoding='utf-8', errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', t, re.M)
    pkg = m.group(1) if m else ''
    imports = set(re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+)', t, re.M))
    words = set(re.findall(r'\b[A-Za-z_]\w*\b', t))
    names = {os.path.basename(f).split('.')[0]}
    if f.endswith('.kt'):
        names |= set(decl_re.findall(t))
    info[f] = (pkg, imports, words, names)
changed = True
while changed:
    changed = False
    bad = {}
    for f in excluded:
        if f in info:
            pkg, _, _, names = info[f]
            for n in names:
                bad.setdefault(n, set()).add(pkg)
    for f in files:
        if f in excluded:
            continue
        pkg, imports, words, _ = info[f]
        hit = False
        for imp in imports:
            p, _, n = imp.rpartition('.')
            if n in bad and p in bad[n]:
                hit = True; break
        if not hit:
            for n, pkgs in bad.items():
                if pkg in pkgs and n in words and n[:1].isupper():
                    # same package: word used; but make sure a non-excluded file doesn't also declare it
                    hit = True; break
        if hit:
            excluded.add(f); changed = True
for f in sorted(excluded):
    print(f)
