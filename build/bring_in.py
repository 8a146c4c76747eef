#!/usr/bin/env python3
"""Brings first-commit files into the build: removes their <exclude> lines from pom.xml, compiles
(mvn compile, into BUILD_DIR or target/), puts back the exclude of each file that does not
compile, and repeats until what is left compiles. Prints what came in and what stayed out.
Usage: build/bring_in.py [--dir BUILD_DIR] PATH_PREFIX...   (prefixes under src/main/java/)"""
import re, subprocess, sys

args = sys.argv[1:]
build = []
if args[:1] == ["--dir"]:
    build, args = ["-DbuildDir=" + args[1]], args[2:]
pom = open("pom.xml").read()
wanted = [m for m in re.findall(r"<exclude>(.*?)</exclude>", pom) if any(m.startswith(p) for p in args)]
trying = set(wanted)

def write(excluded_back):
    text = pom
    for path in trying - excluded_back:
        text = text.replace(f"            <exclude>{path}</exclude>\n", "", 1)
    open("pom.xml", "w").write(text)

out = set()
while True:
    write(out)
    run = subprocess.run(["mvn", "-q", "-B", "compile"] + build, capture_output=True, text=True)
    bad = set()
    for line in run.stdout.splitlines():
        m = re.search(r"src/main/java/(\S+?\.java):\[", line)
        if m and m.group(1) in trying:
            bad.add(m.group(1))
    if run.returncode == 0:
        break
    if not bad - out:
        print(run.stdout[-3000:])
        sys.exit("compile fails outside the files being brought in")
    out |= bad
print("in:", *sorted(trying - out), sep="\n  ")
print("out:", *sorted(out), sep="\n  ")
