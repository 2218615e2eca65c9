#!/usr/bin/env python3
"""The build's Android step, run by the pom before compiling.

Unpacks the AAR dependencies (their classes into target/classes, their resources into
target/aar-res, rewritten so that Debian's aapt 1 accepts them), runs aapt to build the
resource apk and the library R classes (the app's own R.java is the first commit's, pinned by
res/values/public.xml), and writes Robolectric's test_config.properties.

usage: android.py PROJECT_DIR FRAMEWORK_RES_APK
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

project, framework = sys.argv[1], sys.argv[2]
target = os.path.join(project, "target")
manifest = os.path.join(project, "src/main/AndroidManifest.xml")
classes = os.path.join(target, "classes")
aar_res = os.path.join(target, "aar-res")
r_dir = os.path.join(target, "generated-sources/r")
apk = os.path.join(target, "resources.ap_")

with open(os.path.join(target, "aar-classpath.txt")) as f:
    aars = [p for p in f.read().strip().split(os.pathsep) if p.endswith(".aar")]

# Qualifier folders for API levels that framework-res (API 29) does not know.
TOO_NEW = re.compile(r"-v(\d+)$")
R_REF = re.compile(rb"([A-Za-z0-9_/]+)/R\$[a-z]+")


def unpack():
    """Classes and resources of every AAR; returns [(package, res dir)] and R packages used."""
    libraries, referenced = [], set()
    os.makedirs(classes, exist_ok=True)
    for index, path in enumerate(aars):
        with zipfile.ZipFile(path) as aar:
            names = aar.namelist()
            package = re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode()).group(1)
            for jar_name in [n for n in names if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]:
                with zipfile.ZipFile(aar.open(jar_name)) as jar:
                    for entry in jar.namelist():
                        # Kotlin finds top-level functions through the .kotlin_module files.
                        if entry.endswith(".class") or entry.endswith(".kotlin_module"):
                            data = jar.read(entry)
                            referenced.update(m.decode() for m in R_REF.findall(data))
                            out = os.path.join(classes, entry)
                            os.makedirs(os.path.dirname(out), exist_ok=True)
                            with open(out, "wb") as f:
                                f.write(data)
            res = os.path.join(aar_res, "%02d-%s" % (index, package), "res")
            for name in names:
                if not name.startswith("res/") or name.endswith("/"):
                    continue
                folder = name.split("/")[1]
                m = TOO_NEW.search(folder)
                if m and int(m.group(1)) > 29:
                    continue
                out = os.path.join(res, name[4:])
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, "wb") as f:
                    f.write(aar.read(name))
            libraries.append((package, res))
    packages = {p for p, _ in libraries}
    used = sorted(p for p in packages if p.replace(".", "/") in referenced)
    return libraries, used


def rewrite(libraries):
    """Edits the library resources that aapt 1 refuses."""
    macros, files = {}, []
    for _, res in libraries:
        for root, _, names in os.walk(res):
            files += [os.path.join(root, n) for n in names if n.endswith(".xml")]
    texts = {}
    for path in files:
        with open(path, encoding="utf-8") as f:
            text = f.read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value
        texts[path] = text
    for path, text in texts.items():
        new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        while "@macro/" in new:
            new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], new)
        new = re.sub(r"<id name=", '<item type="id" name=', new).replace("</id>", "</item>")
        new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
        new = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
        new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
        new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
        if os.sep + "layout" in os.path.dirname(path):
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            with open(path, "w", encoding="utf-8") as f:
                f.write(new)


def aapt(libraries, used):
    shutil.rmtree(r_dir, ignore_errors=True)
    os.makedirs(r_dir)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", manifest, "-I", framework, "-F", apk, "-J", r_dir,
               "-S", os.path.join(project, "src/main/res")]
    for _, res in libraries:
        if os.path.isdir(res):
            command += ["-S", res]
    command += ["--custom-package", used[0], "--extra-packages", ":".join(used[1:])]
    subprocess.run(command, check=True)
    # core's ColorStateListInflaterCompat reads the framework lStar index, dropped above.
    core_r = os.path.join(r_dir, "androidx/core/R.java")
    with open(core_r, encoding="utf-8") as f:
        text = f.read()
    index = re.search(r"int ColorStateListItem_lStar\s*=\s*(\d+);", text).group(1)
    text = text.replace("public static final int ColorStateListItem_lStar",
                        "public static final int ColorStateListItem_android_lStar = %s;\n"
                        "        public static final int ColorStateListItem_lStar" % index, 1)
    with open(core_r, "w", encoding="utf-8") as f:
        f.write(text)


def robolectric_config():
    folder = os.path.join(target, "test-classes/com/android/tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                % (manifest, apk, "id.web.trisandrean.sannmusic"))


stamp = os.path.join(aar_res, "stamp")
if not os.path.exists(stamp) or open(stamp).read() != repr(aars):
    shutil.rmtree(aar_res, ignore_errors=True)
    libs, used_packages = unpack()
    rewrite(libs)
    with open(os.path.join(aar_res, "packages"), "w") as f:
        f.write(repr((libs, used_packages)))
    with open(stamp, "w") as f:
        f.write(repr(aars))
with open(os.path.join(aar_res, "packages")) as f:
    libs, used_packages = eval(f.read())
aapt(libs, used_packages)
robolectric_config()
