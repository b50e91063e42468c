#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that src/main/res defines to its id in R.java.
Run from the project's top after adding resources: python3 .ci/public-ids.py"""
import os, re

R = 'src/main/java/com/cyletra/mccms/R.java'
RES = 'src/main/res'
ids, kind = {}, None
for line in open(R, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = re.match(r'\s*public static int (\w+) = (\d+);', line)
    if m:
        ids.setdefault(kind, {})[m.group(1)] = int(m.group(2))

defined, new_ids = set(), set()
for folder in sorted(os.listdir(RES)):
    kind = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(RES, folder))):
        text = open(os.path.join(RES, folder, name), encoding='utf-8', errors='replace').read()
        new_ids.update(re.findall(r'@\+id/(\w+)', text))
        if kind == 'values':
            if name == 'public.xml':
                continue
            for t, n in re.findall(r'<(color|string|style|dimen|array|string-array|integer|bool)\s+name="([^"]+)"', text):
                defined.add(({'string-array': 'array'}.get(t, t), n))
            for n in re.findall(r'<item\s+type="id"\s+name="(\w+)"', text):
                new_ids.add(n)
        else:
            defined.add((kind, name.split('.')[0]))
defined.update(('id', n) for n in new_ids)

out = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- Written by .ci/public-ids.py: pins the project\'s resources to the ids of R.java. -->', '<resources>']
out += ['    <item type="id" name="%s"/>' % n for n in sorted(new_ids) if n in ids.get('id', {})]
# aapt wants attr as the first type, where R.java has anim: anims stay unpinned (no code reads R.anim).
for kind, name in sorted(defined):
    if kind != 'anim' and name.replace('.', '_') in ids.get(kind, {}):
        out.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, ids[kind][name.replace('.', '_')]))
out.append('</resources>')
open(os.path.join(RES, 'values', 'public.xml'), 'w', encoding='utf-8').write('\n'.join(out) + '\n')
missing = sorted('%s/%s' % d for d in defined if d[1].replace('.', '_') not in ids.get(d[0], {}) and d[0] != 'id')
if missing:
    print('not in R.java:', ' '.join(missing))
