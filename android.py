#!/usr/bin/env python3
"""Android glue for the Maven build (no Android SDK, no Gradle). Python 3 standard library only.

  python3 android.py prepare   Run by Maven (generate-sources). Unpacks the AARs Maven resolved, puts their
                               classes into target/classes (test AARs: target/test-classes), runs aapt over
                               the app and library resources, compiles the R classes and writes Robolectric's
                               com/android/tools/test_config.properties.
  python3 android.py lock      Run by hand when a library is added or upgraded. Reads the top-level libraries
                               from the "android.py lock" comment in pom.xml, resolves them the way Gradle would
                               (highest version wins, AndroidX groups aligned; Maven's own resolver does the
                               pom walking) and rewrites the generated block of flat <dependency> lines.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.abspath(sys.argv[2]) if len(sys.argv) > 2 else os.path.join(BASE, 'target')
AAR_DIR = os.path.join(TARGET, 'aar')
APP_PACKAGE = 'ru.lordavel.lanrovex'
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'   # Debian android-framework-res (API 29)
# How framework_stub() declares each kind of public framework resource newer than API 29 (values are dummies:
# only names and ids matter; at run time Robolectric uses the real API 35 framework).
STUB_TYPES = {'attr': '<attr name="{n}"/>', 'color': '<color name="{n}">#0000</color>', 'id': '<item type="id" name="{n}"/>',
              'string': '<string name="{n}">-</string>', 'bool': '<bool name="{n}">false</bool>',
              'dimen': '<dimen name="{n}">0dp</dimen>', 'integer': '<integer name="{n}">0</integer>',
              'drawable': '<drawable name="{n}">#0000</drawable>', 'array': '<array name="{n}"/>'}


# ----------------------------------------------------------------------------------------------- prepare
def unpack_aar(aar):
    """Extract manifest, res/, classes.jar and libs/*.jar of one .aar into target/aar/<name>/ (once)."""
    dest = os.path.join(AAR_DIR, os.path.basename(aar)[:-4] + '-' + hashlib.md5(aar.encode()).hexdigest()[:6])
    if not os.path.exists(os.path.join(dest, '.done')):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n in ('AndroidManifest.xml', 'classes.jar') or n.startswith('res/') or re.match(r'libs/[^/]+\.jar$', n):
                    z.extract(n, dest)
        fix_res(os.path.join(dest, 'res'))
        open(os.path.join(dest, '.done'), 'w').close()
    return dest


def fix_res(res):
    """Rewrite what aapt v1 rejects in resources written for aapt2 (in our unpacked copy only)."""
    files = sorted(glob.glob(os.path.join(res, '*', '*.xml')))
    text = {f: open(f, encoding='utf-8').read() for f in files}
    macros = dict(m for f in files if '/values' in f
                  for m in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text[f]))
    ids = set()
    for f in files:
        s = text[f]
        if macros:
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)                 # <macro>: aapt2 only ...
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)           # ... so inline its uses
        s = re.sub(r'<id(\s+name="[^"]+")\s*/>', r'<item type="id"\1/>', s)          # aapt2's <id name=".."/>
        s = re.sub(r'<attr\b[^>]*name="android:[^>]*>',                                # format= on a framework attr
                   lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), s)
        s = re.sub(r'<dimen name="([^"]+)">([-\d.]+%p?)</dimen>',                       # fraction in a <dimen>
                   r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
        ids.update(re.findall(r'@\+id/([\w.]+)', s))                                  # aapt v1 wants an id declared
        text[f] = s                                                                      # before its first @id/ use
    for f, s in text.items():
        open(f, 'w', encoding='utf-8').write(s)
    if ids:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        open(os.path.join(res, 'values', 'aapt1-ids.xml'), 'w').write(
            '<resources>' + ''.join(f'<item type="id" name="{i}"/>' for i in sorted(ids)) + '</resources>')


def unpack_classes(lib, out):
    """Copy the classes of an unpacked AAR (classes.jar + libs/*.jar) into a class directory (once).
    Returns the packages whose R class those classes use."""
    mark = os.path.join(lib, '.in-' + hashlib.md5(out.encode()).hexdigest()[:8])
    if os.path.exists(mark) and os.path.isdir(out):
        return set(open(mark).read().split())
    used = set()
    for jar in [os.path.join(lib, 'classes.jar')] + sorted(glob.glob(os.path.join(lib, 'libs', '*.jar'))):
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith('/') or n == 'META-INF/MANIFEST.MF':
                    continue
                path = os.path.join(out, n)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                data = z.read(n)
                if n.endswith('.class') and b'/R$' in data:
                    used.update(m.decode().replace('/', '.') for m in re.findall(rb'([\w/]+)/R\$', data))
                if n.startswith('META-INF/services/') and os.path.exists(path):   # merge, never overwrite
                    data = open(path, 'rb').read().rstrip(b'\n') + b'\n' + data
                with open(path, 'wb') as f:
                    f.write(data)
    open(mark, 'w').write(' '.join(sorted(used)))
    return used


def framework_stub():
    """Resource package 'android' (id 0x01) declaring the public framework resources of android-all (API 35)
    that framework-res.apk (API 29) lacks, at their real ids, so aapt v1 can resolve library references."""
    d = os.path.join(AAR_DIR, 'framework-stub')
    apk = os.path.join(d, 'stub.apk')
    if os.path.exists(apk):
        return apk
    known = set(re.findall(r'spec resource 0x01\w+ android:([\w-]+/[^:]+):', subprocess.run(
        ['aapt', 'dump', 'resources', FRAMEWORK_RES], capture_output=True, text=True).stdout))
    android_all = open(os.path.join(AAR_DIR, 'android-all.txt')).read().strip()
    dump = subprocess.run(['javap', '-constants', '-cp', android_all] + [f'android.R${t}' for t in STUB_TYPES],
                          capture_output=True, text=True, check=True).stdout
    entries, kind = [], None
    for line in dump.splitlines():
        m = re.search(r'class android\.R\$(\w+)', line)
        if m:
            kind = m.group(1)
        m = re.search(r'public static final int (\w+) = (-?\d+);', line)
        if m and f'{kind}/{m.group(1)}' not in known:
            entries.append(STUB_TYPES[kind].format(n=m.group(1)) + f'<public type="{kind}" name="{m.group(1)}" id="0x{int(m.group(2)):08x}"/>')
    os.makedirs(os.path.join(d, 'res', 'values'), exist_ok=True)
    open(os.path.join(d, 'AndroidManifest.xml'), 'w').write('<manifest package="android"/>')
    open(os.path.join(d, 'res', 'values', 'stub.xml'), 'w').write('<resources>' + '\n'.join(entries) + '</resources>')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(d, 'AndroidManifest.xml'),
                    '-S', os.path.join(d, 'res'), '-F', apk], check=True)
    return apk


def prepare():
    if not shutil.which('aapt') or not os.path.exists(FRAMEWORK_RES):
        sys.exit('android.py: aapt is missing; run: apt-get install -y aapt android-framework-res')
    libs, used = [], set()
    for scope, out in (('main', 'classes'), ('test', 'test-classes')):
        listing = open(os.path.join(AAR_DIR, scope + '.txt')).read().strip()   # from dependency:build-classpath
        for aar in filter(None, listing.split(os.pathsep)):
            lib = unpack_aar(aar)
            used |= unpack_classes(lib, os.path.join(TARGET, out))
            libs.append(lib)
    for d, _, files in os.walk(os.path.join(BASE, 'src')):                   # R classes our own code names
        for f in files:
            if f.endswith(('.kt', '.java')):
                used.update(re.findall(r'([a-z]\w*(?:\.\w+)*)\.R\b', open(os.path.join(d, f), encoding='utf-8').read()))

    # aapt: app resources first (they win over libraries), then every library that has resources. It writes
    # an R class (all ids, as in a Gradle app build) for each library package whose R is used somewhere.
    res_libs = [l for l in libs if any(f for _, _, f in os.walk(os.path.join(l, 'res')))]
    packages = sorted({ET.parse(os.path.join(l, 'AndroidManifest.xml')).getroot().get('package')
                       for l in res_libs} & used - {APP_PACKAGE})
    manifest = os.path.join(BASE, 'src/main/AndroidManifest.xml')
    app_res = os.path.join(BASE, 'src/main/res')
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', framework_stub(), '-I', FRAMEWORK_RES, '-J', gen, '-F', apk,
           '--extra-packages', ':'.join(packages)] + (['-S', app_res] if os.path.isdir(app_res) else [])
    for l in res_libs:
        cmd += ['-S', os.path.join(l, 'res')]
    inputs = [manifest] + [os.path.join(d, f) for d, _, fs in os.walk(app_res) for f in fs]
    stamp = hashlib.md5((' '.join(cmd) + ''.join(f'{p}{os.path.getmtime(p)}' for p in inputs)).encode()).hexdigest()
    stamp_file = os.path.join(AAR_DIR, '.aapt-stamp')
    r_class = os.path.join(TARGET, 'classes', *APP_PACKAGE.split('.'), 'R.class')
    if not (os.path.exists(stamp_file) and open(stamp_file).read() == stamp and os.path.exists(r_class)):
        shutil.rmtree(gen, ignore_errors=True)
        os.makedirs(gen)
        log = subprocess.run(cmd, capture_output=True, text=True)
        noise = re.compile(r'ResourceType W |^warning: Package not found for resource #01')  # the stub's harmless warnings
        sys.stderr.write(''.join(l + '\n' for l in (log.stdout + log.stderr).splitlines() if l and not noise.search(l)))
        if log.returncode:
            sys.exit('aapt failed')
        r_files = glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True)
        subprocess.run(['javac', '-nowarn', '--release', '17', '-encoding', 'UTF-8',
                        '-d', os.path.join(TARGET, 'classes')] + r_files, check=True)
        open(stamp_file, 'w').write(stamp)
        print(f'android.py: aapt over app + {len(res_libs)} library res dirs, {len(r_files)} R classes compiled')

    # Robolectric 4.18.1 reads android_merged_manifest, android_resource_apk, android_custom_package.
    cfg = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(cfg), exist_ok=True)
    with open(cfg, 'w') as f:
        f.write(f'android_merged_manifest={manifest}\nandroid_resource_apk={apk}\nandroid_custom_package={APP_PACKAGE}\n')


# -------------------------------------------------------------------------------------------------- lock
M2 = os.path.expanduser('~/.m2/repository')
NODE = re.compile(r'([\w.\-]+):([\w.\-]+):([a-z\-]+):(?:([\w.\-]+):)?([^:\s()\[\]]+):(compile|runtime|test|provided|system)')
ALIGNED = [r'androidx\.(lifecycle|activity|fragment|appcompat|arch\.core|collection|emoji2|savedstate):.*',
           r'androidx\.compose\.(ui|runtime|foundation|animation|material):.*', r'androidx\.core:core(-ktx)?',
           r'org\.jetbrains\.kotlin:kotlin-stdlib.*', r'org\.jetbrains\.kotlinx:kotlinx-coroutines-.*']


def vkey(v):
    """Sort key close to Maven's: 1.0.0-alpha01 < 1.0.0-rc01 < 1.0.0 < 1.0.0.1 < 1.0.1."""
    out = []
    for p in re.split(r'[.\-]', v):
        q = re.match(r'^(alpha|beta|rc)(\d*)$', p.lower())
        out.append((2, int(p), 0) if p.isdigit() else (1, ['alpha', 'beta', 'rc'].index(q.group(1)), int(q.group(2) or 0))
                   if q else (1, 9, 0))
    return out + [(1, 5, 0)]   # "release" ranks above alpha/beta/rc, below any further number


def vmax(a, b):
    return a if vkey(a) >= vkey(b) else b


def pom_file(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, f'{a}-{v}.pom')


def packaging(g, a, v):
    e = ET.parse(pom_file(g, a, v)).getroot().find('{http://maven.apache.org/POM/4.0.0}packaging')
    return e.text.strip() if e is not None else 'jar'


def collect(seeds, managed, work):
    """Maven's collector (poms only) over the seeds; returns tree lines, or the conflicting hard ranges."""
    dm = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}</dependency>'
                 for (g, a), v in sorted(managed.items()) for t in ('', '<type>aar</type>'))
    deps = ''.join(f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{managed.get((g, a), v)}'
                   f'</version><type>pom</type><scope>{s}</scope></dependency>' for g, a, v, s, _ in seeds)
    open(os.path.join(work, 'pom.xml'), 'w').write(
        '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId>'
        '<artifactId>lock</artifactId><version>1</version><packaging>pom</packaging><dependencyManagement>'
        f'<dependencies>{dm}</dependencies></dependencyManagement><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-B', '-q', '-f', os.path.join(work, 'pom.xml'), '-Dverbose', '-DoutputFile=tree.txt',
                        'org.apache.maven.plugins:maven-dependency-plugin:3.8.1:tree'], capture_output=True, text=True)
    if r.returncode == 0:
        return open(os.path.join(work, 'tree.txt')).read().splitlines()[1:], {}
    m = re.search(r'Could not resolve version conflict among \[(.*?)\] ->', r.stdout, re.S)
    if not m:
        sys.exit(r.stdout[-3000:])
    found = {}
    for chain in m.group(1).split(', '):
        g, a, _, v = chain.split(' -> ')[-1].split(':')[:4]
        v = v.strip('[]()').split(',')[0]
        found[(g, a)] = vmax(found.get((g, a), v), v)
    return None, found


def published(g, a, v):
    return os.path.exists(pom_file(g, a, v)) or subprocess.run(
        ['mvn', '-B', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
        capture_output=True).returncode == 0


def lock():
    pom = open(os.path.join(BASE, 'pom.xml')).read()
    spec = re.search(r'<!-- android\.py lock:.*?\n(.*?)-->', pom, re.S).group(1)
    seeds = []
    for line in spec.splitlines():
        f = line.split()
        if f and re.fullmatch(r'[\w.\-]+:[\w.\-]+:[\w.\-]+', f[0]):
            g, a, v = f[0].split(':')
            seeds.append((g, a, v, next((x for x in f[1:] if x != 'transitive'), 'compile'), 'transitive' in f))
    work = os.path.join(TARGET, 'lock')
    os.makedirs(work, exist_ok=True)
    managed = {}
    for _ in range(50):
        lines, conflict = collect(seeds, managed, work)
        if conflict:                      # AndroidX pins siblings with hard ranges: take the highest
            for k, v in conflict.items():
                managed[k] = vmax(managed.get(k, v), v)
            continue
        seen = dict(managed)
        for g, a, v, _, _ in seeds:
            seen[(g, a)] = vmax(seen.get((g, a), v), v)
        for line in lines:
            for m in NODE.finditer(line):
                g, a, _, _, v, _ = m.groups()
                seen[(g, a)] = vmax(seen.get((g, a), v), v)
                asked = re.search(r'version managed from \[?([\w.\-]+)\]?[;)]', line)   # what the pom asked for
                if asked:                                                                     # before our managing
                    seen[(g, a)] = vmax(seen[(g, a)], asked.group(1))
        for rx in ALIGNED:                # what Gradle metadata constraints would do; Maven ignores them
            members = [k for k in seen if re.fullmatch(rx, ':'.join(k))]
            for k in members:
                top = max((seen[x] for x in members if x[0] == k[0]), key=vkey)
                if seen[k] != top and published(k[0], k[1], top):
                    seen[k] = top
        if seen == managed:
            break
        managed = seen
    rank = {'compile': 0, 'provided': 1, 'runtime': 2, 'test': 3, 'system': 4}
    flat, scope = False, {}
    transitive = {(g, a) for g, a, _, _, t in seeds if t}
    for line in lines:                    # artifacts below non-"transitive" seeds, with Maven's mediated scope
        m = NODE.search(line)
        if m:
            g, a, _, _, _, s = m.groups()
            if not line.startswith(('|', ' ')):
                flat = (g, a) not in transitive
            if flat and rank[s] < rank[scope.get((g, a), 'system')]:
                scope[(g, a)] = s
    out, missing = [], []
    for (g, a), v in sorted(managed.items()):
        if (g, a) in scope and not os.path.exists(pom_file(g, a, v)):   # a pom the registry does not serve
            missing.append(f'{g}:{a}:{v}')
        elif (g, a) in scope and packaging(g, a, v) != 'pom':
            out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
                       + ('<type>aar</type>' if packaging(g, a, v) == 'aar' else '')
                       + ('' if scope[(g, a)] == 'compile' else f'<scope>{scope[(g, a)]}</scope>')
                       + '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    for g, a, _, s, t in seeds:
        if t:
            out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{managed[(g, a)]}</version>'
                       + ('' if s == 'compile' else f'<scope>{s}</scope>') + '</dependency>')
    begin, end = '    <!-- BEGIN generated by: python3 android.py lock -->\n', '    <!-- END generated -->'
    pom = pom[:pom.index(begin) + len(begin)] + '\n'.join(out) + '\n' + pom[pom.index(end):]
    open(os.path.join(BASE, 'pom.xml'), 'w').write(pom)
    print(f'android.py: {len(out)} dependencies written to pom.xml')
    if missing:
        print('android.py: WARNING, not served by the registry, left out: ' + ' '.join(missing))


if __name__ == '__main__':
    {'prepare': prepare, 'lock': lock}[sys.argv[1]]()
