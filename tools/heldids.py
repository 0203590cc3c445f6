#!/usr/bin/env python3
"""Fails the build while a compiled class reads an id-holder field that no linked resource defines under that id.

usage: python3 tools/heldids.py R_TXT SRC_DIR HOLDERS_FILE CLASSES_DIR

Run after compile (pom.xml, process-classes). The id-holder classes (HOLDERS_FILE, paths under SRC_DIR) keep resource
ids as `public static int name = 2132017153;` (read as tools/publicids.py reads them). Every class under CLASSES_DIR
other than the holders is read for its field references (constant pool Fieldref entries), so that callers in Java and
Kotlin, and those that name a holder under a type alias, are all counted. Each holder field referenced must be a
resource of the holder's type and name in R_TXT (the final aapt link) with the holder's id; each one that is not is
listed (holder, field, id, what R_TXT has, first reader) and the exit status is 1.
"""
import os
import re
import struct
import sys

from publicids import TYPES


def field_refs(data):
    """(class, field) of each Fieldref in a class file's constant pool."""
    count = struct.unpack_from('>H', data, 8)[0]
    utf8, classes, nats, frefs = {}, {}, {}, []
    i, pos = 1, 10
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = struct.unpack_from('>H', data, pos + 1)[0]
            utf8[i] = data[pos + 3:pos + 3 + n].decode('utf-8', 'replace')
            pos += 3 + n
        elif tag in (7, 8, 16, 19, 20):
            if tag == 7:
                classes[i] = struct.unpack_from('>H', data, pos + 1)[0]
            pos += 3
        elif tag == 15:
            pos += 4
        elif tag in (3, 4):
            pos += 5
        elif tag in (5, 6):
            pos += 9
            i += 1
        elif tag in (9, 10, 11, 12, 17, 18):
            a, b = struct.unpack_from('>HH', data, pos + 1)
            if tag == 9:
                frefs.append((a, b))
            elif tag == 12:
                nats[i] = a
            pos += 5
        else:
            raise ValueError(f'constant pool tag {tag}')
        i += 1
    return [(utf8[classes[c]], utf8[nats[n]]) for c, n in frefs]


def main():
    rtxt, src, holders, classes = sys.argv[1:5]
    linked = {}
    for line in open(rtxt):
        p = line.split()
        if len(p) >= 4 and p[0] == 'int':
            linked[(p[1], p[2])] = int(p[3], 16)
    fields = {}  # holder internal name -> {field: id}
    for path in (l.strip() for l in open(holders)):
        if not path:
            continue
        text = open(f'{src}/{path}', encoding='utf-8').read()
        fields[path[:-len(os.path.splitext(path)[1])]] = {
            m.group(1): int(m.group(2)) for m in re.finditer(r'public static int (\w+)\s*=\s*(\d+);', text)}
    marks = [h.encode() for h in fields]
    readers = {}  # (holder, field) -> first reader
    for root, _, files in os.walk(classes):
        for f in sorted(files):
            if not f.endswith('.class'):
                continue
            path = os.path.join(root, f)
            data = open(path, 'rb').read()
            if not any(m in data for m in marks):
                continue
            own = os.path.relpath(path, classes)[:-len('.class')]
            for cls, name in field_refs(data):
                if cls in fields and cls != own and name in fields[cls]:
                    readers.setdefault((cls, name), own)
    left = []
    for (cls, name), reader in sorted(readers.items()):
        value = fields[cls][name]
        typ = TYPES.get((value >> 16) & 0xff)
        have = linked.get((typ, name))
        if have != value:
            what = 'no resource' if have is None else f'linked as 0x{have:08x}'
            left.append(f'  {cls}.{name} = 0x{value:08x} ({typ}): {what}; read by {reader}')
    print(f'heldids: {len(readers)} id-holder fields read, {len(left)} without their resource')
    if left:
        print('\n'.join(left))
        sys.exit(1)


if __name__ == '__main__':
    main()
