#!/usr/bin/env python3
"""Build step run by Maven (antrun, generate-sources): unpacks the AARs that the
dependency plugin copied into target/aars (classes into target/classes, test AARs
into target/test-classes), links src/main/res with the AARs' res through Debian's
aapt against framework-res.apk, compiles the R classes into target/classes and
writes Robolectric's test_config.properties. It also lists the sources of
src/main/java that kotlinc reads (target/kotlin-sources.txt, passed as an argfile):
all but those that match maven-compiler-plugin's <exclude> patterns in pom.xml, so
one list keeps a file out of both compilers.

Debian's aapt reads the API 29 framework, so the libraries' res is normalised in a
copy first: `<id name>` becomes `<item type="id">`, values/drawable/color folders
qualified -v31 and up are dropped, android: attributes that a library re-declares
lose their format, a layout's forward @id/ reference becomes @+id/, and core's android:lStar becomes a plain float attribute.

Usage: android_resources.py <target dir> <framework-res.apk>
"""
import glob
import os
import xml.etree.ElementTree as ET
import re
import shutil
import subprocess
import sys
import zipfile

TARGET, FRAMEWORK = (os.path.abspath(a) for a in sys.argv[1:3])
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(ROOT, "src/main/res")
ASSETS = os.path.join(ROOT, "src/main/assets")
APP_PACKAGE = "no.telsatra.naa"
OTHER_APP_PACKAGES = ["no.evralia.naa_app"]
DROPPED = re.compile(r"^(values|drawable|color|mipmap|anim|animator)(-.*)?-v(\d+)$")


def unpack(aar, classes_dir, res_root):
    """Unzips one AAR's jars into classes_dir and its res into res_root; returns (package, res dir)."""
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        package = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(z.open(entry)) as jar:
                    for member in jar.namelist():
                        # Kotlin finds a library's top-level declarations through its .kotlin_module.
                        if member.endswith((".class", ".kotlin_module")) or not (member.endswith("/") or member.startswith("META-INF/")):
                            jar.extract(member, classes_dir)
        res_dir = os.path.join(res_root, name, "res")
        shutil.rmtree(os.path.join(res_root, name), ignore_errors=True)
        for entry in z.namelist():
            if entry.startswith("res/") and not entry.endswith("/"):
                folder = entry.split("/")[1]
                m = DROPPED.match(folder)
                if m and int(m.group(3)) >= 31:
                    continue
                z.extract(entry, os.path.join(res_root, name))
    if not os.path.isdir(res_dir):
        return package, None
    for path in glob.glob(os.path.join(res_dir, "layout*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        with open(path, "w", encoding="utf-8") as f:
            f.write(text.replace('"@id/', '"@+id/'))
    for path in glob.glob(os.path.join(res_dir, "values*", "*.xml")):
        with open(path, encoding="utf-8") as f:
            text = f.read()
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
        with open(path, "w", encoding="utf-8") as f:
            f.write(text)
    return package, res_dir


def kotlin_sources():
    """Writes target/kotlin-sources.txt: the .kt and .java files of src/main/java not excluded in pom.xml."""
    ns = {"m": "http://maven.apache.org/POM/4.0.0"}
    pom = ET.parse(os.path.join(ROOT, "pom.xml"))
    patterns = [e.text.strip() for e in pom.iterfind(".//m:plugin[m:artifactId='maven-compiler-plugin']//m:excludes/m:exclude", ns)]
    regexes = [re.compile("^" + re.escape(p).replace(r"\*\*", ".*").replace(r"\*", "[^/]*") + "$") for p in patterns]
    src = os.path.join(ROOT, "src/main/java")
    files = []
    for path in sorted(glob.glob(os.path.join(src, "**", "*.*"), recursive=True)):
        rel = os.path.relpath(path, src)
        if path.endswith((".kt", ".java")) and not any(r.match(rel) for r in regexes):
            files.append(path)
    with open(os.path.join(TARGET, "kotlin-sources.txt"), "w") as f:
        f.write("\n".join('"%s"' % path for path in files) + "\n")


def main():
    kotlin_sources()
    classes = os.path.join(TARGET, "classes")
    test_classes = os.path.join(TARGET, "test-classes")
    res_root = os.path.join(TARGET, "aar-res")
    packages, res_dirs = [], []
    for aar in sorted(glob.glob(os.path.join(TARGET, "aars", "*.aar"))):
        package, res_dir = unpack(aar, classes, res_root)
        packages.append(package)
        if res_dir:
            res_dirs.append(res_dir)
    for aar in sorted(glob.glob(os.path.join(TARGET, "test-aars", "*.aar"))):
        unpack(aar, test_classes, os.path.join(TARGET, "test-aar-res"))

    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = sorted(set(packages + OTHER_APP_PACKAGES) - {APP_PACKAGE})
    apk = os.path.join(TARGET, "naa.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", APP_RES]
    for res_dir in res_dirs:
        cmd += ["-S", res_dir]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    cmd += ["-I", FRAMEWORK, "-J", gen, "-F", apk, "--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)

    sources = glob.glob(os.path.join(gen, "**", "R.java"), recursive=True)
    subprocess.run(["javac", "-nowarn", "--release", "17", "-d", classes] + sources, check=True)

    config_dir = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n")
        f.write(f"android_resource_apk={apk}\n")
        f.write(f"android_merged_assets={ASSETS}\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
