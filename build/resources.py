#!/usr/bin/env python3
"""Android build step without the SDK: puts each AAR's classes on the class path,
makes the R classes and the resource APK with Debian's aapt, and tells Robolectric
where the manifest and the resource APK are.  Usage: resources.py <project dir> <build dir>"""
import glob, os, re, shutil, subprocess, sys, zipfile

project, build = sys.argv[1], sys.argv[2]
main = os.path.join(project, 'src', 'main')
manifest = os.path.join(main, 'AndroidManifest.xml')
classes = os.path.join(build, 'classes')
gen = os.path.join(build, 'generated-sources', 'r')
resdirs, packages = [], []

for aar in sorted(glob.glob(os.path.join(build, 'aars', '*.aar'))):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(build, 'aar', name)
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
    with open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8') as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    if package not in packages:
        packages.append(package)
    res = os.path.join(out, 'res')
    # The old support library's res clashes with androidx's: its R classes are made from the same names.
    if package.startswith('android.support') or not os.path.isdir(res) or not os.listdir(res):
        continue
    for values in glob.glob(os.path.join(res, 'values*', '*.xml')):
        with open(values, encoding='utf-8') as f:
            text = f.read()
        fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if fixed != text:
            with open(values, 'w', encoding='utf-8') as f:
                f.write(fixed)
    resdirs.append(res)

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
os.makedirs(classes, exist_ok=True)
apk = os.path.join(build, 'resources.ap_')
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
       '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', os.path.join(main, 'res')]
for res in resdirs:
    cmd += ['-S', res]
cmd += ['--extra-packages', ':'.join(packages), '-J', gen, '-A', os.path.join(main, 'assets'), '-F', apk]
subprocess.run(cmd, check=True)

config = os.path.join(build, 'test-config', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.zennevan.gamebooster\n'
            % (manifest, apk))
