#!/usr/bin/env python3
"""Prepare AndroidX AARs for a plain Maven build and compile Android resources with aapt.

1. `mvn dependency:tree` (needs POMs only) lists every artifact of the project.
2. Every artifact that is an AAR (type aar, or type jar whose POM says packaging aar) is
   downloaded as .aar, and its classes.jar is written beside it in the local repository as
   <artifactId>-<version>.jar, so that Maven's ordinary jar resolution finds it.
3. res/ and AndroidManifest.xml of every AAR are extracted to target/android/aars/.
4. aapt (Debian package 'aapt') compiles src/main/res + AAR res into target/android/resources.ap_
   and writes R.java for the app package and for every AAR package into target/generated-sources/r.
5. target/android-test-config/com/android/tools/test_config.properties tells Robolectric where they are.
"""
import os, re, subprocess, sys, zipfile, shutil, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
WORK = os.path.join(TARGET, 'android')
M2 = os.environ.get('M2_REPO', os.path.expanduser('~/.m2/repository'))
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.miravel.app'
# resource qualifier directories aapt v1 (API 29 framework) cannot compile; see filter_res()
MAX_API = 29

def mvn(args, cwd=ROOT):
    cmd = ['mvn', '-B', '-q'] + args
    r = subprocess.run(cmd, cwd=cwd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout)
        sys.exit('FAILED: ' + ' '.join(cmd))
    return r.stdout

def gav_dir(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v)

def packaging(g, a, v):
    pom = os.path.join(gav_dir(g, a, v), f'{a}-{v}.pom')
    if not os.path.exists(pom):
        return None
    m = re.search(r'<packaging>\s*([^<\s]+)\s*</packaging>', open(pom, encoding='utf-8', errors='replace').read())
    return m.group(1) if m else 'jar'

def main():
    os.makedirs(WORK, exist_ok=True)
    # the build extension that maps <type>aar</type> to the extracted classes jar
    mvn(['install'], cwd=os.path.join(ROOT, 'tools/aar-as-jar'))
    tree = os.path.join(WORK, 'tree.txt')
    mvn(['dependency:tree', '-DoutputFile=' + tree])
    node = re.compile(r'([A-Za-z0-9_.\-]+):([A-Za-z0-9_.\-]+):(jar|aar):(?:([A-Za-z0-9_.\-]+):)?([A-Za-z0-9_.\-]+):(compile|runtime|test|provided|system)')
    nodes = {}
    for line in open(tree):
        m = node.search(line)
        if not m or m.group(4):
            continue
        g, a, ext, _, v, scope = m.groups()
        nodes.setdefault((g, a, v), set()).add(ext)
    aars = sorted(k for k, exts in nodes.items() if 'aar' in exts or packaging(*k) == 'aar')
    # download missing .aar files in one Maven run
    missing = [k for k in aars if not os.path.exists(os.path.join(gav_dir(*k), f'{k[1]}-{k[2]}.aar'))]
    if missing:
        deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type>'
                       f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
                       for g, a, v in missing)
        fetch = os.path.join(WORK, 'fetch')
        os.makedirs(fetch, exist_ok=True)
        open(os.path.join(fetch, 'pom.xml'), 'w').write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            '<groupId>local</groupId><artifactId>aar-fetch</artifactId><version>1</version>'
            f'<dependencies>{deps}</dependencies></project>')
        mvn(['dependency:resolve'], cwd=fetch)
    aar_root = os.path.join(WORK, 'aars')
    libs = []  # (package, resdir)
    warnings = []
    for g, a, v in aars:
        d = gav_dir(g, a, v)
        aar = os.path.join(d, f'{a}-{v}.aar')
        out = os.path.join(aar_root, f'{g}__{a}')
        stamp = os.path.join(out, '.version')
        if not (os.path.exists(stamp) and open(stamp).read() == v):
            shutil.rmtree(out, ignore_errors=True)
            os.makedirs(out)
            with zipfile.ZipFile(aar) as z:
                names = z.namelist()
                for n in names:
                    if n == 'classes.jar' or n == 'AndroidManifest.xml' or n == 'R.txt' or n.startswith('res/'):
                        z.extract(n, out)
                if any(n.startswith('libs/') and n.endswith('.jar') for n in names):
                    warnings.append(f'{g}:{a}:{v} has libs/*.jar (not handled)')
            open(stamp, 'w').write(v)
        jar = os.path.join(d, f'{a}-{v}.jar')
        cj = os.path.join(out, 'classes.jar')
        if os.path.exists(cj) and not os.path.exists(jar):
            shutil.copyfile(cj, jar)
        man = os.path.join(out, 'AndroidManifest.xml')
        pkg = ET.parse(man).getroot().get('package') if os.path.exists(man) else None
        res = os.path.join(out, 'res')
        has_res = os.path.isdir(res) and any(os.scandir(res))
        has_r = os.path.exists(os.path.join(out, 'R.txt')) and os.path.getsize(os.path.join(out, 'R.txt')) > 0
        if pkg and (has_res or has_r):
            libs.append((pkg, res if has_res else None))
    for w in warnings:
        print('WARNING:', w)
    compile_resources(libs)

def filter_res(src, dst):
    """Copy a res dir, dropping what aapt v1 against the API 29 framework cannot compile."""
    dropped = []
    for entry in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)$', entry)
        if m and int(m.group(1)) > MAX_API:
            dropped.append(entry)
            continue
        shutil.copytree(os.path.join(src, entry), os.path.join(dst, entry))
        if entry.startswith('values'):
            for f in os.listdir(os.path.join(dst, entry)):
                fp = os.path.join(dst, entry, f)
                t = open(fp, encoding='utf-8').read()
                # aapt v1 does not know the <id name=".."/> shorthand that AARs use
                t2 = re.sub(r'<id (name="[^"]+")\s*/>', r'<item type="id" \1/>', t)
                if t2 != t:
                    open(fp, 'w', encoding='utf-8').write(t2)
    return dropped

def compile_resources(libs):
    app_res = os.path.join(ROOT, 'src/main/res')
    manifest = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
    resdirs = [app_res]
    filtered_root = os.path.join(WORK, 'res-filtered')
    shutil.rmtree(filtered_root, ignore_errors=True)
    pkgs = []
    for pkg, res in libs:
        if pkg != APP_PACKAGE and pkg not in pkgs:
            pkgs.append(pkg)
        if res:
            dst = os.path.join(filtered_root, pkg)
            dropped = filter_res(res, dst)
            if dropped:
                print(f'note: {pkg}: skipped {dropped}')
            resdirs.append(dst)
    gen = os.path.join(TARGET, 'generated-sources/r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(WORK, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-M', manifest, '-I', FRAMEWORK_RES, '-J', gen, '-F', apk,
           '--custom-package', APP_PACKAGE, '--extra-packages', ':'.join(pkgs)]
    for r in resdirs:
        cmd += ['-S', r]
    print('aapt:', ' '.join(cmd[:14]), f'... ({len(resdirs)} res dirs, {len(pkgs)} extra packages)')
    stripped = []
    for attempt in range(20):
        r = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
        open(os.path.join(WORK, 'aapt.log'), 'w').write(r.stdout)
        # aapt v1 only knows the API 29 framework: drop references to newer android: attributes
        unknown = set(re.findall(r"unable to find attribute android:(\w+)", r.stdout)) | \
                  set(re.findall(r"No resource found that matches the given name: attr 'android:(\w+)'", r.stdout))
        if r.returncode == 0 or not unknown:
            break
        stripped += sorted(unknown)
        for dirpath, _, files in os.walk(filtered_root):
            for f in files:
                if not f.endswith('.xml'):
                    continue
                fp = os.path.join(dirpath, f)
                t = open(fp, encoding='utf-8').read()
                t2 = t
                for name in unknown:
                    t2 = re.sub(r'\s*<attr name="android:%s"\s*/>' % name, '', t2)
                    t2 = re.sub(r'\s*<item name="android:%s">[^<]*</item>' % name, '', t2)
                    t2 = re.sub(r'\s+android:%s="[^"]*"' % name, '', t2)
                if t2 != t:
                    open(fp, 'w', encoding='utf-8').write(t2)
    if stripped:
        print('note: removed references to android attributes unknown to aapt/API 29:', stripped)
    if r.returncode != 0:
        sys.stderr.write(r.stdout[-20000:])
        sys.exit('aapt failed')
    # the app keeps its own R.java with fixed ids: drop aapt's copy of it
    os.remove(os.path.join(gen, APP_PACKAGE.replace('.', '/'), 'R.java'))
    cfg = os.path.join(TARGET, 'android-test-config/com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={manifest}\n')
        f.write(f'android_resource_apk={apk}\n')
        f.write(f'android_custom_package={APP_PACKAGE}\n')
    print('resources ok:', apk)

if __name__ == '__main__':
    main()
