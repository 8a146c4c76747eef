#!/usr/bin/env python3
"""Writes a placeholder image: one solid colour, as a small PNG.
Usage: placeholder.py OUT.png WIDTH HEIGHT RRGGBB"""
import struct, sys, zlib

out, w, h, colour = sys.argv[1], int(sys.argv[2]), int(sys.argv[3]), sys.argv[4]
rgb = bytes(int(colour[i:i + 2], 16) for i in (0, 2, 4))
raw = b"".join(b"\x00" + rgb * w for _ in range(h))

def chunk(kind, data):
    return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)

with open(out, "wb") as f:
    f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))
