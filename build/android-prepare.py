#!/usr/bin/env python3
"""What an Android build does before compiling, for Maven: run from the project's root at generate-sources.

1. Copies src/main/java into target/app-sources, less the paths listed in pending-sources.txt.
2. Unpacks each AAR (target/aars/all, copied there by maven-dependency-plugin): its classes.jar and libs/*.jar
   into target/classes (compile-scope AARs) or target/test-classes (test-only AARs).
3. Copies each AAR's res with the aapt2-only forms that aapt1 rejects rewritten, then runs aapt once over the
   app's res and theirs: target/android/resources.ap_ (read by Robolectric) and com.velmerel.R.
4. Writes an R class per AAR package with that AAR's symbols and the merged ids, and compiles all R classes
   into target/classes.
Before 3, it writes target/android/AndroidManifest.xml, the manifest aapt packs and Robolectric reads: the app's
plus the activities the test AARs declare (what a test build's manifest merge gives).
"""
import glob
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile
from xml.dom import minidom

ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
AARS = os.path.join(T, 'aars')
OUT = os.path.join(T, 'android')
APP_PACKAGE = 'com.velmerel'


def copy_sources():
    src = os.path.join(ROOT, 'src', 'main', 'java')
    dst = os.path.join(T, 'app-sources')
    pending = set()
    pending_file = os.path.join(ROOT, 'pending-sources.txt')
    if os.path.exists(pending_file):
        pending = {l.strip() for l in open(pending_file) if l.strip() and not l.startswith('#')}
    shutil.rmtree(dst, ignore_errors=True)
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel in pending:
                continue
            os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(src, rel), os.path.join(dst, rel))


def extract_jar(jar, dest):
    with zipfile.ZipFile(jar) as z:
        for n in z.namelist():
            if n.endswith('/') or n.upper() == 'META-INF/MANIFEST.MF' or re.match(r'META-INF/.*\.(SF|RSA|DSA)$', n):
                continue
            target = os.path.join(dest, n)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            data = z.read(n)
            if n.startswith('META-INF/services/') and os.path.exists(target):
                old = open(target, 'rb').read()
                if data not in old:
                    data = old.rstrip(b'\n') + b'\n' + data
            with open(target, 'wb') as f:
                f.write(data)


def unpack_aars():
    main = {os.path.basename(p) for p in glob.glob(os.path.join(AARS, 'main', '*.aar'))}
    unpacked = []
    for aar in sorted(glob.glob(os.path.join(AARS, 'all', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        d = os.path.join(AARS, 'x', name)
        if not os.path.isdir(d):
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
        classes = os.path.join(T, 'classes' if name + '.aar' in main else 'test-classes')
        stamp = os.path.join(classes, '.aar-' + name)
        if not os.path.exists(stamp):
            for jar in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
                if os.path.exists(jar):
                    extract_jar(jar, classes)
            open(stamp, 'w').close()
        unpacked.append((name, d))
    return unpacked


def aar_package(d):
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
    return m.group(1)


def read_symbols(path):
    """R.txt lines keyed by (type, name)."""
    symbols = {}
    if os.path.exists(path):
        for line in open(path):
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = line.rstrip('\n')
    return symbols


def inline_aapt_attrs(path, res_dir, counter):
    """<aapt:attr name="android:x"><child/></aapt:attr> becomes android:x="@drawable/file_n" and its own file."""
    doc = minidom.parse(path)
    base = os.path.splitext(os.path.basename(path))[0]
    while True:
        attrs = doc.getElementsByTagName('aapt:attr')
        if not attrs:
            break
        a = attrs[0]
        child = next(c for c in a.childNodes if c.nodeType == c.ELEMENT_NODE)
        counter[0] += 1
        new_name = '%s__aapt_%d' % (base, counter[0])
        kind = 'color' if child.tagName in ('selector',) and 'color' in a.getAttribute('name').lower() else 'drawable'
        for ns in ('android', 'app', 'aapt', 'tools'):
            uri = doc.documentElement.getAttribute('xmlns:' + ns)
            if uri and not child.getAttribute('xmlns:' + ns):
                child.setAttribute('xmlns:' + ns, uri)
        os.makedirs(os.path.join(res_dir, kind), exist_ok=True)
        with open(os.path.join(res_dir, kind, new_name + '.xml'), 'w') as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n' + child.toxml())
        a.parentNode.setAttribute(a.getAttribute('name'), '@%s/%s' % (kind, new_name))
        a.parentNode.removeChild(a)
    with open(path, 'w') as f:
        f.write(doc.toxml())


def fix_res(name, d):
    """A copy of the AAR's res that aapt1 reads."""
    res = os.path.join(d, 'res')
    if not os.path.isdir(res) or not os.listdir(res):
        return None
    fixed = os.path.join(AARS, 'res', name)
    if os.path.isdir(fixed):
        return fixed
    shutil.copytree(res, fixed)
    files = [os.path.join(dp, f) for dp, _, fs in os.walk(fixed) for f in fs if f.endswith('.xml')]
    macros = {}
    for p in files:
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
            macros[m.group(1)] = m.group(2).strip()
    counter = [0]
    for p in files:
        text = open(p, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', new)
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new)
        new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
        new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', new)
        new = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', new)
        new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        if new != text:
            with open(p, 'w', encoding='utf-8') as f:
                f.write(new)
        if 'aapt:attr' in new:
            inline_aapt_attrs(p, fixed, counter)
    ids = sorted(n for (t, n) in read_symbols(os.path.join(d, 'R.txt')) if t == 'id')
    os.makedirs(os.path.join(fixed, 'values'), exist_ok=True)
    with open(os.path.join(fixed, 'values', 'zz_predeclared_ids.xml'), 'w') as f:
        f.write('<resources>\n%s</resources>\n' % ''.join('<item type="id" name="%s"/>\n' % i for i in ids))
    return fixed


def java_r(package, lines):
    by_type = {}
    for line in lines:
        kind, typ, name, value = line.split(None, 3)
        decl = 'public static int[] %s = %s;' % (name, value) if kind == 'int[]' else 'public static int %s = %s;' % (name, value)
        by_type.setdefault(typ, []).append(decl)
    body = ''.join('  public static final class %s {\n%s  }\n' % (t, ''.join('    %s\n' % d for d in ds))
                   for t, ds in sorted(by_type.items()))
    return 'package %s;\n\npublic final class R {\n%s}\n' % (package, body)


def merge_test_manifest(unpacked, main_names):
    app = open(os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml'), encoding='utf-8').read()
    extra = []
    for name, d in unpacked:
        if name in main_names:
            continue
        text = open(os.path.join(d, 'AndroidManifest.xml'), encoding='utf-8').read()
        for m in re.finditer(r'<activity\b[^>]*/>|<activity\b[^>]*[^/]>.*?</activity>', text, re.S):
            extra.append(m.group(0))
    if extra:
        app = app.replace('</application>', '\n'.join(extra) + '\n</application>', 1)
    with open(os.path.join(OUT, 'AndroidManifest.xml'), 'w', encoding='utf-8') as f:
        f.write(app)


def digest(paths):
    h = hashlib.sha1()
    for p in paths:
        for dp, _, fs in sorted(os.walk(p)) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            for f in sorted(fs):
                fp = os.path.join(dp, f)
                if os.path.exists(fp):
                    h.update(fp.encode())
                    h.update(open(fp, 'rb').read())
    return h.hexdigest()


def main():
    os.makedirs(OUT, exist_ok=True)
    copy_sources()
    unpacked = unpack_aars()
    main_names = {os.path.basename(p)[:-4] for p in glob.glob(os.path.join(AARS, 'main', '*.aar'))}
    manifest = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
    res = os.path.join(ROOT, 'src', 'main', 'res')
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    stamp_file = os.path.join(OUT, 'stamp')
    stamp = digest([manifest, res, assets, os.path.abspath(__file__)]) + ' '.join(n for n, _ in unpacked)
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp:
        return
    fixed = [(n, d, fix_res(n, d)) for n, d in unpacked]
    platform = glob.glob(os.path.join(AARS, 'platform', 'android-all-*.jar'))[0]
    gen = os.path.join(OUT, 'r-src')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    merge_test_manifest(unpacked, main_names)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', os.path.join(OUT, 'AndroidManifest.xml'), '-I', platform,
           '--custom-package', APP_PACKAGE, '-J', gen, '-F', os.path.join(OUT, 'resources.ap_'),
           '--output-text-symbols', OUT]
    if os.path.isdir(res):
        cmd += ['-S', res]
    for _, _, r in fixed:
        if r:
            cmd += ['-S', r]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    subprocess.run(cmd, check=True)
    merged = read_symbols(os.path.join(OUT, 'R.txt'))
    packages = {}
    for name, d, _ in fixed:
        if os.path.exists(os.path.join(d, 'R.txt')):
            packages.setdefault(aar_package(d), {}).update(read_symbols(os.path.join(d, 'R.txt')))
    for package, symbols in packages.items():
        if package == APP_PACKAGE:
            continue
        lines = [merged.get(k, v) for k, v in sorted(symbols.items())]
        pdir = os.path.join(gen, *package.split('.'))
        os.makedirs(pdir, exist_ok=True)
        with open(os.path.join(pdir, 'R.java'), 'w') as f:
            f.write(java_r(package, lines))
    sources = [os.path.join(dp, f) for dp, _, fs in os.walk(gen) for f in fs if f.endswith('.java')]
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-d', os.path.join(T, 'classes')] + sources, check=True)
    with open(stamp_file, 'w') as f:
        f.write(stamp)


if __name__ == '__main__':
    sys.exit(main())
