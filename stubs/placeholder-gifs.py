#!/usr/bin/env python3
# Writes the app's placeholder guide GIFs (src/main/assets/gifs/): plain solid-colour frames,
# no real art. The connect guides (GuideUtils) play each of their three GIFs once; the Lite
# guides (LiteGuideDialog) loop and switch their tip at frame 120/280 (lite_trans1) and
# 100/272 (lite_trans2), so each of those has 300 frames, one colour per tip.
#   python3 stubs/placeholder-gifs.py
import os
import struct

SIZE = 16
OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets', 'gifs')


def lzw(indices, min_size):
    clear, eoi = 1 << min_size, (1 << min_size) + 1
    out, acc, nbits = bytearray(), 0, 0
    size, table, nxt = min_size + 1, {}, eoi + 1

    def put(code):
        nonlocal acc, nbits
        acc |= code << nbits
        nbits += size
        while nbits >= 8:
            out.append(acc & 0xFF)
            acc >>= 8
            nbits -= 8

    def reset():
        nonlocal size, table, nxt
        size, nxt = min_size + 1, eoi + 1
        table = {(i,): i for i in range(clear)}

    reset()
    put(clear)
    w = (indices[0],)
    for k in indices[1:]:
        wk = w + (k,)
        if wk in table:
            w = wk
            continue
        put(table[w])
        if nxt == 4096:
            put(clear)
            reset()
        else:
            table[wk] = nxt
            if nxt == (1 << size):
                size += 1
            nxt += 1
        w = (k,)
    put(table[w])
    put(eoi)
    if nbits:
        out.append(acc & 0xFF)
    return bytes(out)


def gif(name, palette, frames, delay_cs, loop):
    """frames: one palette index per frame (a solid frame); loop: None = play once, 0 = forever."""
    colours = palette + [(0, 0, 0)] * (4 - len(palette))
    data = bytearray(b'GIF89a' + struct.pack('<HHBBB', SIZE, SIZE, 0xF1, 0, 0))
    for c in colours:
        data += bytes(c)
    if loop is not None:
        data += b'\x21\xFF\x0BNETSCAPE2.0\x03\x01' + struct.pack('<H', loop) + b'\x00'
    for index in frames:
        data += b'\x21\xF9\x04\x04' + struct.pack('<H', delay_cs) + b'\x00\x00'
        data += b'\x2C' + struct.pack('<HHHHB', 0, 0, SIZE, SIZE, 0) + b'\x02'
        body = lzw([index] * (SIZE * SIZE), 2)
        for i in range(0, len(body), 255):
            chunk = body[i:i + 255]
            data += bytes([len(chunk)]) + chunk
        data += b'\x00'
    data += b'\x3B'
    with open(os.path.join(OUT, name + '.gif'), 'wb') as f:
        f.write(data)


BLUE = [(0xDC, 0xE7, 0xFB), (0x8F, 0xB0, 0xF0), (0x2A, 0x6B, 0xE8)]
GREEN = [(0xD7, 0xF2, 0xE8), (0x7F, 0xD1, 0xB0), (0x1E, 0x9E, 0x6E)]

os.makedirs(OUT, exist_ok=True)
for i in range(3):
    # three steps per connect tip, one second each, played once
    steps = [(i + j) % 3 for j in range(3)]
    gif('mix_conn%d' % (i + 1), BLUE, steps, 100, None)
    gif('lite_conn%d' % (i + 1), GREEN, steps, 100, None)
gif('lite_trans1', GREEN, [0] * 120 + [1] * 160 + [2] * 20, 5, 0)
gif('lite_trans2', GREEN, [0] * 100 + [1] * 172 + [2] * 28, 5, 0)
