#!/usr/bin/env python3
"""Rewrites AAR res/ folders (written for aapt2) into res-v1/ folders that Debian's aapt v1 (API 29) reads.

usage: python3 tools/resfix.py FRAMEWORK_SYMBOLS RES_DIR...   (each RES_DIR/../res-v1 is written once)

Rules: <id name> becomes <item type="id">; <macro> is inlined; duplicate <attr> in one declare-styleable and
format= on re-declared android: attrs are dropped; <dimen>30%</dimen> becomes a fraction item; @id/ becomes @+id/
in XML files; android: attrs, items and references that the API-29 framework lacks are dropped; folders qualified
-vNN with NN > 29 are dropped.
"""
import os
import re
import shutil
import sys
import xml.etree.ElementTree as ET

ANDROID = 'http://schemas.android.com/apk/res/android'
for p, u in (('android', ANDROID), ('app', 'http://schemas.android.com/apk/res-auto'),
             ('tools', 'http://schemas.android.com/tools'), ('aapt', 'http://schemas.android.com/aapt'),
             ('xliff', 'urn:oasis:names:tc:xliff:document:1.2')):
    ET.register_namespace(p, u)
FW = set()
UNIONS = {}
REF = re.compile(r'[@?]android:(?:(\w+)/)?([\w.]+)')


def fw_ok(text):
    """False when text names an android: resource the framework lacks."""
    for m in REF.finditer(text or ''):
        typ = m.group(1) or 'attr'
        if (typ, m.group(2)) not in FW and typ not in ('id',):
            return False
    return True


def attr_formats(res_dirs):
    """attr name -> union of its formats, for attrs that two libraries declare with different formats."""
    seen = {}
    for res in res_dirs:
        for d in os.listdir(res):
            if not d.startswith('values'):
                continue
            for f in os.listdir(os.path.join(res, d)):
                try:
                    root = ET.parse(os.path.join(res, d, f)).getroot()
                except ET.ParseError:
                    continue
                for el in root.iter('attr'):
                    n, fmt = el.get('name', ''), el.get('format')
                    if fmt and ':' not in n and len(el) == 0:
                        seen.setdefault(n, set()).add(fmt)
    return {n: '|'.join(sorted({x for f in fs for x in f.split('|')})) for n, fs in seen.items() if len(fs) > 1}


def fix_values(path, macros):
    tree = ET.parse(path)
    root = tree.getroot()
    for el in root.iter('attr'):
        if el.get('format') and el.get('name') in UNIONS:
            el.set('format', UNIONS[el.get('name')])
    for parent in root.iter():
        for el in list(parent):
            if not isinstance(el.tag, str):
                continue
            if el.tag == 'macro':
                parent.remove(el)
                continue
            if el.tag == 'id':
                el.tag = 'item'
                el.set('type', 'id')
                el.text = None
            if el.tag == 'dimen' and (el.text or '').strip().endswith('%'):
                el.tag = 'item'
                el.set('type', 'dimen')
                el.set('format', 'fraction')
            if el.tag == 'item' and parent.tag == 'style':
                name = el.get('name', '')
                if name.startswith('android:') and ('attr', name[8:]) not in FW:
                    parent.remove(el)
                    continue
            if el.text and '@macro/' in el.text:
                el.text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), el.text)
            if el.text and not fw_ok(el.text):
                parent.remove(el)
                continue
            if parent.tag == 'style' and parent.get('parent') and not fw_ok(parent.get('parent')):
                parent.attrib.pop('parent')
        if parent.tag == 'declare-styleable':
            seen = set()
            for el in list(parent):
                n = el.get('name', '')
                if el.tag == 'attr' and (n in seen or (n.startswith('android:') and ('attr', n[8:]) not in FW)):
                    parent.remove(el)
                    continue
                seen.add(n)
                if n.startswith('android:'):
                    el.attrib.pop('format', None)
                    for c in list(el):
                        el.remove(c)
    for el in list(root):
        if el.tag == 'style' and el.get('parent') and not fw_ok(el.get('parent')):
            el.attrib.pop('parent')
    tree.write(path, encoding='utf-8', xml_declaration=True)


def fix_xml(path, macros):
    try:
        tree = ET.parse(path)
    except ET.ParseError:
        return
    for el in tree.getroot().iter():
        for k in list(el.attrib):
            v = el.attrib[k]
            if k.startswith('{%s}' % ANDROID) and ('attr', k.split('}')[1]) not in FW:
                del el.attrib[k]
                continue
            if '@macro/' in v:
                v = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), v)
            if v.startswith('@id/'):
                v = '@+id/' + v[4:]
            if not fw_ok(v):
                del el.attrib[k]
                continue
            el.attrib[k] = v
    tree.write(path, encoding='utf-8', xml_declaration=True)


def main():
    for line in open(sys.argv[1]):
        m = re.search(r'android:(\w+)/([\w.]+):', line)
        if m:
            FW.add((m.group(1), m.group(2)))
    UNIONS.update(attr_formats(sys.argv[2:]))
    for res in sys.argv[2:]:
        out = os.path.join(os.path.dirname(res.rstrip('/')), 'res-v1')
        if os.path.isdir(out):
            continue
        tmp = out + '.tmp'
        shutil.rmtree(tmp, ignore_errors=True)
        os.makedirs(tmp)
        macros = {}
        for d in os.listdir(res):
            if d.startswith('values'):
                for f in os.listdir(os.path.join(res, d)):
                    try:
                        for el in ET.parse(os.path.join(res, d, f)).getroot():
                            if el.tag == 'macro':
                                macros[el.get('name')] = (el.text or '').strip()
                    except ET.ParseError:
                        pass
        for d in os.listdir(res):
            m = re.search(r'-v(\d+)(-|$)', d)
            if m and int(m.group(1)) > 29:
                continue
            shutil.copytree(os.path.join(res, d), os.path.join(tmp, d))
            for f in os.listdir(os.path.join(tmp, d)):
                p = os.path.join(tmp, d, f)
                if not f.endswith('.xml'):
                    continue
                if d.startswith('values'):
                    fix_values(p, macros)
                else:
                    fix_xml(p, macros)
        os.rename(tmp, out)


if __name__ == '__main__':
    main()
