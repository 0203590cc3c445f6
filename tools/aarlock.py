#!/usr/bin/env python3
"""Writes a flat, pinned dependency lock for Maven from a list of root artifacts.

usage: python3 tools/aarlock.py tools/roots.txt lock/pom.xml

Each line of roots.txt is g:a:v with optional flags :test (test scope), :pin (force this version).
Maven itself fetches the POMs and maven-metadata (in batches, through throw-away POMs); this script walks
compile and runtime dependencies, takes the highest version asked for (as Gradle does), applies each POM's
own dependencyManagement as constraints, bumps a version the registry does not serve to the next served one,
and leaves out Kotlin multiplatform roots (a POM that depends on its own -android or -jvm variant).
The lock lists the whole closure with exclusions *:*, so Maven walks nothing itself.
"""
import os
import re
import subprocess
import sys
import tempfile
import xml.etree.ElementTree as ET

REPO = os.path.expanduser('~/.m2/repository')
SKIP_SCOPES = {'test', 'provided', 'system', 'import'}


def strip(tree):
    for el in tree.iter():
        if isinstance(el.tag, str) and '}' in el.tag:
            el.tag = el.tag.split('}', 1)[1]
    return tree


def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ''))
        else:
            q = p.lower()
            rank = {'alpha': -5, 'beta': -4, 'rc': -3, 'cr': -3, 'm': -6, 'dev': -7, 'eap': -7}.get(re.sub(r'\d+', '', q), 1)
            out.append((rank, int(re.sub(r'\D', '', q) or 0), q))
    return out + [(0, 0, '')]


def stable(v):
    return not re.search(r'(alpha|beta|rc|dev|eap|snapshot|-m\d)', v.lower())


def resolves(coords):
    """True when Maven, through a throw-away POM, can fetch every (g, a, v, type) of coords (nothing transitive)."""
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>'
                   f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
                   f'</dependency>' for g, a, v, t in coords)
    pom = ('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>lock</groupId>'
           '<artifactId>fetch</artifactId><version>1</version><dependencies>' + deps + '</dependencies></project>')
    with tempfile.TemporaryDirectory() as d:
        with open(os.path.join(d, 'pom.xml'), 'w') as f:
            f.write(pom)
        return subprocess.run(['mvn', '-B', '-q', 'dependency:resolve'], cwd=d, capture_output=True).returncode == 0


def mvn_batch(coords, range_mode=False):
    """Makes Maven download the POMs (or, with range_mode, the metadata) of coords [(g, a, v)]."""
    if not coords:
        return
    ok = resolves([(g, a, '[0,)' if range_mode else v, 'pom') for g, a, v in coords])
    print(f'fetched {len(coords)}{" metadata" if range_mode else ""}: {"ok" if ok else "failed"}', file=sys.stderr)
    if not ok and len(coords) > 1:
        # one bad coordinate fails the batch: split it
        half = len(coords) // 2
        mvn_batch(coords[:half], range_mode)
        mvn_batch(coords[half:], range_mode)


def bad_types(coords):
    if not coords or resolves(coords):
        return set()
    if len(coords) == 1:
        return {coords[0]}
    half = len(coords) // 2
    return bad_types(coords[:half]) | bad_types(coords[half:])


def pom_path(g, a, v):
    return os.path.join(REPO, *g.split('.'), a, v, f'{a}-{v}.pom')


def served(g, a):
    vs = set()
    base = os.path.join(REPO, *g.split('.'), a)
    if os.path.isdir(base):
        for n in os.listdir(base):
            if n.startswith('maven-metadata') and n.endswith('.xml'):
                try:
                    t = strip(ET.parse(os.path.join(base, n)))
                    vs.update(x.text.strip() for x in t.iter('version') if x.text)
                except ET.ParseError:
                    pass
    return vs


class Pom:
    def __init__(self, g, a, v, tree):
        self.g, self.a, self.v = g, a, v
        self.root = tree.getroot()
        self.parent = None
        p = self.root.find('parent')
        if p is not None:
            self.parent = (p.findtext('groupId'), p.findtext('artifactId'), p.findtext('version'))
        self.packaging = (self.root.findtext('packaging') or 'jar').strip()


class Lock:
    def __init__(self):
        self.poms = {}
        self.meta = {}

    def load(self, coords):
        need = [c for c in coords if c not in self.poms and not os.path.exists(pom_path(*c))]
        mvn_batch(sorted(set(need)))
        for c in coords:
            if c not in self.poms and os.path.exists(pom_path(*c)):
                self.poms[c] = Pom(*c, strip(ET.parse(pom_path(*c))))

    def versions(self, gas):
        need = [ga for ga in gas if ga not in self.meta]
        missing = [ga for ga in need if not served(*ga)]
        mvn_batch([(g, a, '') for g, a in sorted(set(missing))], range_mode=True)
        for ga in need:
            self.meta[ga] = served(*ga)

    def chain(self, c):
        """The POM and its parents, nearest first."""
        out = []
        while c:
            self.load([c])
            p = self.poms.get(c)
            if p is None:
                break
            out.append(p)
            c = p.parent
        return out

    def model(self, c):
        chain = self.chain(c)
        props = {}
        for p in reversed(chain):
            pr = p.root.find('properties')
            if pr is not None:
                for e in pr:
                    if isinstance(e.tag, str):
                        props[e.tag] = (e.text or '').strip()
        props.update({'project.version': c[2], 'version': c[2], 'pom.version': c[2],
                      'project.groupId': c[0], 'groupId': c[0], 'project.artifactId': c[1]})
        if chain and chain[0].parent:
            props['project.parent.version'] = chain[0].parent[2]
            props['project.parent.groupId'] = chain[0].parent[0]

        def sub(s):
            for _ in range(5):
                s2 = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
                if s2 == s:
                    break
                s = s2
            return s

        managed = {}
        for p in reversed(chain):
            dm = p.root.find('dependencyManagement/dependencies')
            if dm is None:
                continue
            for d in dm.findall('dependency'):
                g, a, v = (sub((d.findtext(k) or '').strip()) for k in ('groupId', 'artifactId', 'version'))
                if (d.findtext('scope') or '').strip() == 'import':
                    bom = self.model((g, a, clean(v)))
                    managed.update(bom[1])
                else:
                    managed[(g, a)] = v
        deps = []
        for p in chain:
            ds = p.root.find('dependencies')
            if ds is None:
                continue
            for d in ds.findall('dependency'):
                scope = (d.findtext('scope') or 'compile').strip()
                if scope in SKIP_SCOPES or (d.findtext('optional') or '').strip() == 'true':
                    continue
                g, a = sub((d.findtext('groupId') or '').strip()), sub((d.findtext('artifactId') or '').strip())
                v = sub((d.findtext('version') or '').strip()) or managed.get((g, a), '')
                t = (d.findtext('type') or 'jar').strip()
                cl = (d.findtext('classifier') or '').strip()
                deps.append((g, a, clean(v), t, cl))
        packaging = chain[0].packaging if chain else 'jar'
        return deps, {k: clean(v) for k, v in managed.items()}, packaging


def clean(v):
    v = v.strip()
    m = re.match(r'^[\[(]\s*([^,\])]*)\s*[,\])]', v)
    if m:
        v = m.group(1).strip()
    return v


def main():
    roots_file, out = sys.argv[1], sys.argv[2]
    roots = []
    for line in open(roots_file):
        line = line.split('#')[0].strip()
        if not line:
            continue
        parts = line.split(':')
        g, a, v, flags = parts[0], parts[1], parts[2], set(parts[3:])
        roots.append(((g, a), v, flags))
    lk = Lock()
    pins = {ga: v for ga, v, f in roots if 'pin' in f}
    chosen = {ga: v for ga, v, f in roots}
    info = {}
    for _ in range(30):
        lk.versions(list(chosen))
        for ga, v in list(chosen.items()):
            if ga in pins:
                chosen[ga] = pins[ga]
                continue
            ok = lk.meta.get(ga) or set()
            if ok and v not in ok:
                higher = sorted((x for x in ok if stable(x) and vkey(x) >= vkey(v)), key=vkey)
                if higher:
                    chosen[ga] = higher[0]
        lk.load([(g, a, v) for (g, a), v in chosen.items()])
        asked = {}
        why = {}
        constraints = {}
        reach = {}  # ga -> set of 'main'/'test'
        info = {}
        for scope in ('main', 'test'):
            stack = [ga for ga, v, f in roots if ('test' in f) == (scope == 'test')]
            seen = set()
            while stack:
                ga = stack.pop()
                if ga in seen:
                    continue
                seen.add(ga)
                reach.setdefault(ga, set()).add(scope)
                c = (ga[0], ga[1], chosen[ga])
                deps, managed, packaging = lk.model(c)
                info[ga] = (deps, packaging)
                for k, mv in managed.items():
                    if mv:
                        constraints.setdefault(k, set()).add(mv)
                        why.setdefault((k, mv), ('managed by',) + c)
                for g, a, v, t, cl in deps:
                    if not g or not a or cl:
                        continue
                    if v:
                        asked.setdefault((g, a), set()).add(v)
                        why[((g, a), v)] = c
                    if (g, a) not in chosen:
                        chosen[(g, a)] = v or '0'
                    stack.append((g, a))
        changed = False
        for ga in list(chosen):
            if ga in pins:
                continue
            cands = set(asked.get(ga, set()))
            if ga in reach:
                cands |= constraints.get(ga, set())
            cands.add(chosen[ga])
            best = max((x for x in cands if x and x != '0'), key=vkey, default=chosen[ga])
            if best != chosen[ga]:
                print(f'{ga[0]}:{ga[1]} {chosen[ga]} -> {best} ({why.get((ga, best))})', file=sys.stderr)
                chosen[ga] = best
                changed = True
        if not changed:
            break
    rows = []
    for ga, scopes in sorted(reach.items()):
        deps, packaging = info[ga]
        if packaging == 'pom':
            continue
        if any(g == ga[0] and a in (ga[1] + '-android', ga[1] + '-jvm') for g, a, *_ in deps):
            continue  # Kotlin multiplatform root: its -android / -jvm variant carries the classes
        t = 'aar' if packaging == 'aar' else 'jar'
        rows.append((ga, chosen[ga], t, 'main' in scopes))
    flip = bad_types([(g, a, v, t) for (g, a), v, t, m in rows])
    rows = [(ga, v, ({'aar': 'jar', 'jar': 'aar'}[t] if (ga[0], ga[1], v, t) in flip else t), m) for ga, v, t, m in rows]
    with open(out, 'w') as f:
        f.write('<?xml version="1.0" encoding="UTF-8"?>\n<!-- Generated by tools/aarlock.py from tools/roots.txt; '
                'do not edit by hand. -->\n<project xmlns="http://maven.apache.org/POM/4.0.0">\n'
                '  <modelVersion>4.0.0</modelVersion>\n  <groupId>lock</groupId>\n  <artifactId>lock</artifactId>\n'
                '  <version>1</version>\n  <packaging>pom</packaging>\n  <dependencies>\n')
        for (g, a), v, t, main_scope in rows:
            f.write(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                    + (f'<type>{t}</type>' if t != 'jar' else '')
                    + ('' if main_scope else '<scope>test</scope>')
                    + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
                    + '</dependency>\n')
        f.write('  </dependencies>\n</project>\n')
    print(f'{len(rows)} artifacts, {sum(1 for r in rows if r[2] == "aar")} AARs -> {out}')


if __name__ == '__main__':
    main()
