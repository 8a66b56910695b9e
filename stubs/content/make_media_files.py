#!/usr/bin/env python3
"""Writes the media section's small stand-in files into media/media/: PNG images (zlib/struct),
a one-page PDF written by hand, WAV tones (wave) and, when ffmpeg is at hand, a short MP4."""
import math, os, shutil, struct, subprocess, wave, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "media", "media")


def png(name, w, h, pixel):
    rows = b"".join(b"\0" + bytes(c for x in range(w) for c in pixel(x, y)) for y in range(h))
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    with open(os.path.join(OUT, name), "wb") as f:
        f.write(b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
                + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def picture(a, b, shape):
    """A two-colour gradient with a light shape: 'circle', 'square', 'diamond', 'stripes'..."""
    def pixel(x, y, w=1.0):
        t = (x + y) / 2 / 240
        base = tuple(int(a[i] * (1 - t) + b[i] * t) for i in range(3))
        dx, dy = x - 120, y - 120
        inside = {"circle": dx * dx + dy * dy < 70 * 70,
                  "square": abs(dx) < 60 and abs(dy) < 60,
                  "diamond": abs(dx) + abs(dy) < 80,
                  "stripes": (x // 20) % 2 == 0,
                  "ring": 50 * 50 < dx * dx + dy * dy < 80 * 80,
                  "cross": abs(dx) < 20 or abs(dy) < 20}[shape]
        return tuple(min(255, c + 90) for c in base) if inside else base
    return pixel


def letter(x, y):
    """A big outlined 'A' in light grey dots on white, to trace over on the writing pad."""
    on_left = abs((x - 120) + (y - 40) * 0.4) < 6 and 40 < y < 200
    on_right = abs((x - 120) - (y - 40) * 0.4) < 6 and 40 < y < 200
    on_bar = abs(y - 140) < 5 and 80 < x < 160
    dotted = (x // 8 + y // 8) % 2 == 0
    return (190, 190, 190) if (on_left or on_right or on_bar) and dotted else (255, 255, 255)


def puzzle(x, y):
    """Nine clearly different tiles (3 x 3 of 80 px), each with a hue and a bright corner dot."""
    tile = (y // 80) * 3 + x // 80
    hue = [(200, 60, 60), (60, 160, 60), (60, 60, 200), (200, 160, 40), (140, 60, 180),
           (40, 170, 170), (230, 110, 40), (120, 120, 120), (30, 90, 40)][tile]
    lx, ly = x % 80, y % 80
    dot = (lx - 20) ** 2 + (ly - 20) ** 2 < 12 ** 2
    shade = 1 - 0.4 * (lx + ly) / 160
    return (255, 255, 255) if dot else tuple(int(c * shade) for c in hue)


def pdf(name):
    text = "BT /F1 24 Tf 72 720 Td (Media section: a one-page PDF) Tj 0 -40 Td (Page 1 of 1) Tj ET"
    objects = ["<< /Type /Catalog /Pages 2 0 R >>",
               "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
               "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
               " /Resources << /Font << /F1 5 0 R >> >> >>",
               "<< /Length %d >>\nstream\n%s\nendstream" % (len(text), text),
               "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    out = "%PDF-1.4\n"
    offsets = []
    for i, body in enumerate(objects, 1):
        offsets.append(len(out))
        out += "%d 0 obj\n%s\nendobj\n" % (i, body)
    xref = len(out)
    out += "xref\n0 %d\n0000000000 65535 f \n" % (len(objects) + 1)
    out += "".join("%010d 00000 n \n" % o for o in offsets)
    out += "trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objects) + 1, xref)
    with open(os.path.join(OUT, name), "w", newline="\n") as f:
        f.write(out)


def tone(name, notes, rate=8000):
    with wave.open(os.path.join(OUT, name), "wb") as w:
        w.setnchannels(1)
        w.setsampwidth(1)
        w.setframerate(rate)
        frames = bytearray()
        for freq, seconds in notes:
            n = int(rate * seconds)
            frames += bytes(int(128 + 90 * math.sin(2 * math.pi * freq * i / rate) * (1 - i / n)) for i in range(n))
        w.writeframes(bytes(frames))


if __name__ == "__main__":
    os.makedirs(OUT, exist_ok=True)
    shapes = ["circle", "square", "diamond", "stripes", "ring", "cross"]
    colours = [((30, 60, 120), (200, 80, 60)), ((20, 110, 90), (230, 200, 60)), ((90, 30, 110), (60, 180, 220)),
               ((150, 40, 40), (250, 170, 90)), ((20, 40, 40), (90, 200, 120)), ((60, 60, 60), (190, 160, 220))]
    for i, shape in enumerate(shapes):
        png("image%d.png" % (i + 1), 240, 240, picture(*colours[i], shape))
        png("image%d_thumb.png" % (i + 1), 80, 80, lambda x, y, p=picture(*colours[i], shape): p(x * 3, y * 3))
    png("letter_a.png", 240, 240, letter)
    png("puzzle.png", 240, 240, puzzle)
    pdf("document.pdf")
    tone("bell.wav", [(880, 0.4), (660, 0.4)])
    tone("chime.wav", [(523, 0.3), (659, 0.3), (784, 0.4)])
    tone("ring.wav", [(1000, 0.2), (0.001, 0.1), (1000, 0.2), (0.001, 0.1), (1000, 0.2)])
    if shutil.which("ffmpeg"):
        subprocess.run(["ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=size=160x120:rate=10",
                        "-t", "2", "-c:v", "libx264", "-profile:v", "baseline", "-pix_fmt", "yuv420p",
                        "-movflags", "+faststart", os.path.join(OUT, "clip.mp4")], check=True)
    else:
        print("ffmpeg not found: no clip.mp4")
