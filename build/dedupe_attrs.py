#!/usr/bin/env python3
"""Debian's aapt refuses a declare-styleable that names one attr twice, or that gives a
framework attr (android:...) a format, as newer AARs do; drops those repeats and formats in the
given values files, in place."""
import re, sys
for path in sys.argv[1:]:
    text = open(path, encoding="utf-8").read()
    def fix(block):
        seen, out = set(), []
        for line in block.group(0).split("\n"):
            m = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if m and m.group(1) in seen:
                continue
            if m:
                seen.add(m.group(1))
            out.append(line)
        return "\n".join(out)
    text2 = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    new = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", fix, text2, flags=re.S)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)
