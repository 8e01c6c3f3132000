#!/usr/bin/env python3
"""Writes the game's resource packs into this folder: pack n is the file "n.0".

Run from anywhere: python3 src/main/resources/packs.py
Layout (big-endian): int page size, int total size (both the file length), short element
count, then each element as a type byte (0 for none) and that type's data, as
DataReader.readObject reads it. Art is a blank placeholder; a text the code gives no wording for
is a placeholder naming its id.
"""
import os
import struct

HERE = os.path.dirname(os.path.abspath(__file__))


def byte(v):
    return struct.pack(">b", v)


def short(v):
    return struct.pack(">h", v)


def integer(v):
    return struct.pack(">i", v)


def boolean(v):
    return byte(1 if v else 0)


def none():
    return byte(0)


def text(s):
    """Type 35: a TextBuffer, its length then its UTF-16 units."""
    return byte(35) + short(len(s)) + b"".join(short(ord(c)) for c in s)


def keys(actions):
    """Type 90: key actions (13 star, 14 pound, 17 to 26 the digits 0 to 9), a count then an int each."""
    return byte(90) + byte(len(actions)) + b"".join(integer(a) for a in actions)


def symbol_cheat(slot, prefix, digits):
    """Type 91: an ActivateCommand cheat: its cheat-list slot, its prefix as key actions, the
    number of digit keys that follow the prefix (the symbol-table index)."""
    return (byte(91) + byte(slot) + byte(len(prefix)) + b"".join(integer(a) for a in prefix)
            + byte(digits))


def sound(fmt, flags, data):
    """Type 80: a MediaPlayerHolder sound: its format code (0 WAV, 1 MIDI, 5 tone sequence, ... as
    MediaPlayerHolder.mimeTypeFor maps them), its MediaClip flag bits, a byte count, the bytes."""
    return byte(80) + byte(fmt) + byte(flags) + integer(len(data)) + data


def silent_midi():
    """A standard MIDI file, format 0, one track holding only a rest of one beat (half a second
    at the default tempo) and the end of the track."""
    track = b"\x60\xff\x2f\x00"
    return (b"MThd" + integer(6) + short(0) + short(1) + short(96)
            + b"MTrk" + integer(len(track)) + track)


PACKS = {}

# Pack 190, cheat entry: element 0 the keys that arm it (* # * #), then the cheats. Entering
# 5 2 and a two-digit index 00 to 12 selects that symbol-table code.
PACKS[190] = [keys([13, 14, 13, 14]), symbol_cheat(0, [22, 19], 2)]

# Pack 2, the sound bank: one element per sound id in SoundIds order (0, 2, 4, 5, 6, 7, 8, 9,
# 21), each a silent MIDI clip (MicroEmulator plays audio/midi; its WAV player never reports a
# state and offers no VolumeControl).
PACKS[2] = [sound(1, 0, silent_midi()) for _ in (0, 2, 4, 5, 6, 7, 8, 9, 21)]


def write(n, elements):
    body = short(len(elements)) + b"".join(elements)
    size = 8 + len(body)
    with open(os.path.join(HERE, "%d.0" % n), "wb") as f:
        f.write(integer(size) + integer(size) + body)


if __name__ == "__main__":
    for n, elements in sorted(PACKS.items()):
        write(n, elements)
