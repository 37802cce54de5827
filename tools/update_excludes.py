#!/usr/bin/env python3
"""Recomputes the pom's exclude list: the files of src/main/java that don't compile against what exists.
Run from the project root. It runs the Maven compile with the list empty, puts every file that javac
reports an error in on the list, and repeats until the rest compiles."""
import re, subprocess, sys

err = re.compile(r"/src/main/java/(\S+?\.java):\[\d+,\d+\]")
def write(excluded):
    lines = "".join(f"            <exclude>{f}</exclude>\n" for f in sorted(excluded))
    pom = open("pom.xml").read()
    pom = re.sub(r"(<!--EXCLUDES-->\n).*?(          </excludes>)", lambda m: m.group(1) + lines + m.group(2), pom, flags=re.S)
    open("pom.xml", "w").write(pom)

excluded = set()
while True:
    write(excluded)
    res = subprocess.run(["mvn", "-q", "-B", "-Dstyle.color=never", "compile"], capture_output=True, text=True)
    if res.returncode == 0:
        break
    bad = set(err.findall(res.stdout + res.stderr)) - excluded
    if not bad:
        sys.exit((res.stdout + res.stderr)[-5000:])
    excluded |= bad
    print(f"{len(excluded)} excluded so far", file=sys.stderr)
print(f"{len(excluded)} files excluded")
