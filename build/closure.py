#!/usr/bin/env python3
"""Prints the pom <dependency> lines for the given group:artifact:version roots and everything
they bring in (compile and runtime scope), newest version winning, each with the type its own
POM's packaging gives (aar or jar) and every transitive dependency excluded, so Maven resolves
the AARs that the POMs name without a type. Usage: closure.py g:a:v ... > lines.xml"""
import sys, os, re, urllib.request, xml.etree.ElementTree as ET
REPO = "https://repo.maven.apache.org/maven2"
CACHE = os.path.expanduser("~/.m2/repository")
NS = "{http://maven.apache.org/POM/4.0.0}"

def fetch(g, a, v):
    path = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"
    local = os.path.join(CACHE, path)
    if os.path.exists(local):
        return open(local, "rb").read()
    data = urllib.request.urlopen(f"{REPO}/{path}").read()
    os.makedirs(os.path.dirname(local), exist_ok=True)
    open(local, "wb").write(data)
    return data

def text(e, tag):
    x = e.find(NS + tag)
    return x.text.strip() if x is not None and x.text else None

def vkey(v):
    return [int(p) if p.isdigit() else p for p in re.split(r"[.\-]", v)]

def newer(a, b):
    try:
        return vkey(a) > vkey(b)
    except TypeError:
        return a > b

def pom(g, a, v):
    root = ET.fromstring(fetch(g, a, v))
    props = {}
    parent = root.find(NS + "parent")
    for p in root.iter(NS + "properties"):
        for c in p:
            props[c.tag.replace(NS, "")] = (c.text or "").strip()
    props["project.version"] = v
    if parent is not None:
        props.setdefault("project.parent.version", text(parent, "version"))
    def sub(s):
        return re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    managed = {}
    if parent is not None:
        try:
            _, pdeps, pman, _ = pom(text(parent, "groupId"), text(parent, "artifactId"), text(parent, "version"))
            managed.update(pman)
        except Exception:
            pass
    dm = root.find(NS + "dependencyManagement")
    if dm is not None:
        for d in dm.iter(NS + "dependency"):
            managed[(sub(text(d, "groupId")), text(d, "artifactId"))] = sub(text(d, "version"))
    deps = []
    top = root.find(NS + "dependencies")
    if top is not None:
        for d in top.findall(NS + "dependency"):
            scope = text(d, "scope") or "compile"
            if scope not in ("compile", "runtime") or text(d, "optional") == "true":
                continue
            dg, da = sub(text(d, "groupId")), text(d, "artifactId")
            dv = sub(text(d, "version")) or managed.get((dg, da))
            if dv:
                dv = dv.strip("[]() ").split(",")[0]
                deps.append((dg, da, dv))
    return text(root, "packaging") or "jar", deps, managed, props

chosen, types, queue = {}, {}, [r.split(":") for r in sys.argv[1:]]
while queue:
    g, a, v = queue.pop(0)
    if (g, a) in chosen and not newer(v, chosen[(g, a)]):
        continue
    chosen[(g, a)] = v
    try:
        packaging, deps, _, _ = pom(g, a, v)
    except Exception as e:
        print(f"<!-- {g}:{a}:{v} not found: {e} -->")
        continue
    types[(g, a)] = "aar" if packaging == "aar" else "jar"
    queue.extend(list(d) for d in deps)
for (g, a), v in sorted(chosen.items()):
    t = types.get((g, a), "jar")
    tt = "<type>aar</type>" if t == "aar" else ""
    print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{tt}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
