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
import zlib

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


def ref(element, *path):
    """Type 1: the pack's element read before, or the sprite down its panels' child indexes."""
    return byte(1) + short(element) + byte(len(path)) + b"".join(byte(i) for i in path)


def text(s):
    """Type 35: a TextBuffer, its length then its UTF-16 units."""
    return byte(35) + short(len(s)) + b"".join(short(ord(c)) for c in s)


def text_renderer():
    """Type 38: a TextRenderer, the device font of face, style and size 0 (system, plain, medium
    as javax.microedition.lcdui.Font numbers them), then 0 pixels of spacing below each line."""
    return byte(38) + byte(0) + byte(0) + byte(0) + byte(0)


def text_style(rgb=0xFFFFFF):
    """Type 37: a TextStyle, the text colour 0xRRGGBB."""
    return byte(37) + struct.pack(">BBB", rgb >> 16 & 0xFF, rgb >> 8 & 0xFF, rgb & 0xFF)


def tile_slot(renderer, style):
    """Type 36: a TileSlot, the font that Panel2 labels draw with: a text_renderer(), a
    text_style(), then none for each of the three sprites it can draw with the text (front,
    overlay, back)."""
    return byte(36) + renderer + style + none() + none() + none()


def panel2(base, s, font, align=0, fonts=(), wrap=False):
    """Type 30: a Panel2 text label: base is its sprite(...) body, s the text (a str), font a
    tile_slot(), align 0 left, 1 centred, 2 right, fonts the further tile_slot()s (styles 1,
    2, ...) that "<n>" marks in the text switch to ("<0>" back to font), the text not masked,
    wrap breaks it into rows that fit the width, and the label's height then follows its rows. A
    label given styles with setStyleAt (as LevelScene's header) needs that many fonts here."""
    return (byte(30) + base + text(s) + font + byte(align) + short(1 + len(fonts)) + b"".join(fonts)
            + boolean(False) + short(0) + boolean(wrap))


def sprite(x, y, width, height, visible=True):
    """The BaseSprite body that every sprite element starts with (no type byte): its bounds and
    whether it is shown."""
    return short(x) + short(y) + short(width) + short(height) + boolean(visible)


def _panel_body(base, children, clipped, depth):
    return (base + short(0) + short(0) + boolean(clipped) + byte(depth)
            + short(len(children)) + b"".join(children))


def panel(base, children=(), clipped=False, depth=-1):
    """Type 60: a Panel: base is its sprite(), children its sprite elements in drawing order (the
    last on top and hit first), placed relative to the panel's x, y (its scroll offset, two
    shorts, is 0, 0); clipped cuts the children off at the panel's bounds; depth is a byte it
    keeps."""
    return byte(60) + _panel_body(base, children, clipped, depth)


def toggle_sprite(base, children=(), enabled=True, command=0, clipped=False, depth=-1):
    """Type 61: a ToggleSprite, a panel() that is a button: the panel's arguments, then none (no
    other sprite stands for it while it is enabled), enabled, slot -1 (a byte: none), command (a
    short), and false (it does not pulse while active)."""
    return (byte(61) + _panel_body(base, children, clipped, depth) + none()
            + boolean(enabled) + byte(-1) + short(command) + boolean(False))


def game_panel(base, toggle, children=(), clipped=False, depth=-1):
    """Type 62: a GamePanel, the root panel of a dialog: the panel's arguments, then toggle, the
    toggle_sprite() that takes the dialog's key events (the select key, 5, presses it)."""
    return byte(62) + _panel_body(base, children, clipped, depth) + toggle


def board(base, items, children=(), clipped=False, depth=-1, back=None, ok=None):
    """Type 46: a Board, a list of rows: the panel's arguments (children[0] a panel(), the item
    layer), then items, its rows in order (toggle_sprite()s, each with its command), which
    go into the item layer after its own children, then its back and ok buttons (toggle_sprite()s
    or None), which go on the board after its children."""
    return (byte(46) + _panel_body(base, children, clipped, depth) + byte(len(items))
            + b"".join(items) + (back or none()) + (ok or none()))


def board_across(base, items, item_layer, left_arrow, right_arrow, clipped=False, depth=-1):
    """Type 94: a Board laid across (PartyScreen's slots): a board() whose children are item_layer
    (a panel()), then left_arrow and right_arrow (toggle_sprite()s); left and right move its
    selection in place of up and down."""
    return byte(94) + board(base, items, [item_layer, left_arrow, right_arrow], clipped, depth)[1:]


def scroll_list(base, window, bar_frame, clipped=False, depth=-1):
    """Type 93: a ScrollList: a panel() whose child 0 is window, the panel its rows are put in and
    scroll in (clipped), child 1 nothing drawn, child 2 bar_frame, the scroll bar's panel whose
    child 0 is the thumb."""
    return byte(93) + _panel_body(base, [window, panel(sprite(0, 0, 0, 0)), bar_frame], clipped, depth)


def number(v):
    """Type 92: an int (ResourceFile.getInt)."""
    return byte(92) + integer(v)


def tile_sprite(base):
    """Type 47: a TileSprite (a highlight, a scroll bar): its sprite() alone, its tiles blank."""
    return byte(47) + base


def image_sprite(base, image=None):
    """Type 63: a Sprite: base is its sprite(), image the icon_set() whose picture it draws (None
    for none yet), once at its top left corner (LayoutUtils.applyAlignment moves it), then false
    and false: not tiled over its bounds, not mirrored."""
    return byte(63) + base + (image or none()) + boolean(False) + boolean(False)


def animation(target=None, keys=()):
    """Type 66: an Animation: target the sprite element or ref() that it poses (None: it only
    keeps time), 14 the Actor event its poses go out as (the bounds), keys its poses as
    (time in ms, (x, y, width, height)) in rising time; between two keys the pose runs straight
    from one to the other, and past the last it holds."""
    return (byte(66) + (target or none()) + byte(14) + byte(len(keys))
            + b"".join(short(t) + b"".join(short(v) for v in pose) for t, pose in keys))


def shorts(values):
    """Type 40: a short array, its length then the shorts."""
    return byte(40) + short(len(values)) + b"".join(short(v) for v in values)


def frame_strip(sheet, frames):
    """Type 39: a Tile, frames cut from one picture: frames as (x, y, width, height) of the frame's
    picture in the sheet, then (x, y) where that picture sits in the frame and the frame's
    (width, height); sheet is the icon_set() they are cut from."""
    return byte(39) + shorts([v for f in frames for v in f]) + sheet


def animated_sprite(base, strip=None, frame=0, fixed_width=False, fixed_height=False):
    """Type 41: an AnimatedSprite, a sprite() that draws frame number frame of strip (a
    frame_strip(), None for none yet) and takes that frame's size; with fixed_width (fixed_height)
    it keeps the width (height) of base and the frame repeats across (down) it. It is not
    mirrored."""
    return (byte(41) + base + none() + boolean(False) + boolean(False) + (strip or none())
            + integer(frame) + boolean(fixed_width) + boolean(fixed_height))


def icon_set(png):
    """Type 64: an IconSet picture: the bytes of an indexed PNG (indexed_png()), whose PLTE chunk
    follows the header; a data_block() put on it later must hold as many colours."""
    return byte(64) + integer(len(png)) + png


def data_block(colors):
    """Type 65: a DataBlock palette: the colour count, then the colours (0xRRGGBB each) as R, G, B
    bytes and the CRC-32 of "PLTE" and those bytes, as IconSet.setData puts it into a PNG."""
    rgb = b"".join(struct.pack(">BBB", c >> 16 & 0xFF, c >> 8 & 0xFF, c & 0xFF) for c in colors)
    return byte(65) + short(len(colors)) + rgb + struct.pack(">I", zlib.crc32(b"PLTE" + rgb))


def indexed_png(width, height, colors):
    """An indexed-colour PNG, 8 bits a pixel, with colors (0xRRGGBB each) as its palette and every
    pixel colour 0."""
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = (b"\0" + bytes(width)) * height
    rgb = b"".join(struct.pack(">BBB", c >> 16 & 0xFF, c >> 8 & 0xFF, c & 0xFF) for c in colors)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 3, 0, 0, 0))
            + chunk(b"PLTE", rgb) + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def ints(values):
    """Type 90: an int array, as key actions are (13 star, 14 pound, 17 to 26 the digits 0 to 9), a
    count (up to 127) then an int each."""
    return byte(90) + byte(len(values)) + b"".join(integer(v) for v in values)


def quad_node(base):
    """Type 23: a QuadNode, a rectangle: base is its sprite(), then none for the colour it is
    filled with (it draws nothing until one is set)."""
    return byte(23) + base + none()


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
PACKS[190] = [ints([13, 14, 13, 14]), symbol_cheat(0, [22, 19], 2)]

# Pack 2, the sound bank: one element per sound id in SoundIds order (0, 2, 4, 5, 6, 7, 8, 9,
# 10, 11, 21), each a silent MIDI clip (MicroEmulator plays audio/midi; its WAV player never
# reports a state and offers no VolumeControl).
PACKS[2] = [sound(1, 0, silent_midi()) for _ in (0, 2, 4, 5, 6, 7, 8, 9, 10, 11, 21)]

# Pack 158, the game's texts by id (Labels): no wording is given, so each names its id.
# Texts 181 to 186 are the titles of the six entries (Labels.getTitle).
PACKS[158] = [text("text %d" % i) for i in range(187)]

# Pack 1, the common pack (BaseScreen.commonData), by element index; an index no part uses is
# none(). 0 the heads-up panel along the bottom (HudPanel), 1 the button bar a dialog puts over
# the screen (ButtonBar).
COMMON = {0: panel(sprite(0, 289, 240, 31)), 1: panel(sprite(0, 0, 240, 289))}

# Pack 95, StartScene (screen 32): its layer, the whole screen.
PACKS[95] = [panel(sprite(0, 0, 240, 320))]


def _font():
    return tile_slot(text_renderer(), text_style(0xFFFFFF))


def _icons(size):
    return icon_set(indexed_png(size, size, [0, 0x404040, 0x808080, 0xFFFFFF]))


# Common 3, the background the hub screen (BattleScene2) shows when it leaves (-14), a child of 7
# over the whole screen, which 4, the cursor animation, opens from the top in 750 ms.
COMMON[3] = panel(sprite(0, -30, 240, 320, visible=False))
COMMON[4] = animation(ref(3), keys=((0, (0, -30, 240, 0)), (750, (0, -30, 240, 320))))

# Common 6, the hub screens' tab menu (Menu) along the top: a panel per tab, whose child lights
# it; 7 their status line (Overlay) below it, holding its label; 8 the effect animation of an
# EffectOverlay, which only keeps time.
COMMON[6] = panel(sprite(0, 0, 240, 30),
                  [panel(sprite(80 * i, 0, 80, 30), [panel(sprite(0, 26, 80, 4))]) for i in range(3)])
COMMON[7] = panel(sprite(0, 30, 240, 20), [panel2(sprite(4, 2, 232, 16), "", _font()), ref(3)])
COMMON[8] = animation()

# Pack 97, the move entry (GameScreen4, screen 34): 0 its layer, 1 its panel (MenuPanel): the rows
# of the priority, X and Y, four slots each (a slot's child marks it chosen), the cursor and the
# mark of a missing row.
PACKS[97] = [
    panel(sprite(0, 0, 240, 320)),
    panel(sprite(10, 60, 220, 150), [
        panel(sprite(0, 5 + 48 * r, 220, 40),
              [panel(sprite(6 + 54 * c, 0, 48, 40), [panel(sprite(0, 0, 48, 40))]) for c in range(4)])
        for r in range(3)] + [panel(sprite(0, 0, 48, 40)), panel(sprite(0, 0, 220, 40))]),
]

# Pack 5, the countdown (CountdownScreen) at the top right: 0 its root, holding 1 the icon, 2 the
# value's label and 3 the counting label; 4 the animation of its intro and outro, which only
# keeps time; 5 the overlay shown while it counts.
PACKS[5] = [
    panel(sprite(170, 54, 70, 24), [image_sprite(sprite(0, 4, 16, 16), _icons(16)),
                                    panel2(sprite(20, 4, 50, 16), "", _font()),
                                    panel2(sprite(20, 4, 50, 16), "", _font())]),
    ref(0, 0),
    ref(0, 1),
    ref(0, 2),
    animation(),
    panel(sprite(170, 54, 70, 24)),
]

# Pack 6, the dialog (LevelScene). 0 its root: 0 the title icon's panel, 1 the label bubble and
# its text, 2 and 3 the top bar, 4 the text area (its list panel holds the header text), 5 the
# corner; 1 the header, 2 and 3 the hint and footer pictures, 4 the title icons, 5 the label,
# 6, 8, 9 the label texts of states 8, 10, 9, 10 to 13 the header's fonts (11 and 13 in state
# 1), 14 to 19 the icons of state 1, 20 to 26 the palettes by index.
PACKS[6] = [
    game_panel(sprite(0, 40, 230, 200), toggle_sprite(sprite(0, 0, 0, 0)), children=[
        panel(sprite(0, 0, 24, 24), [image_sprite(sprite(0, 0, 24, 24))]),
        panel(sprite(0, 0, 100, 20), [panel(sprite(0, 0, 100, 20)),
                                      panel2(sprite(0, 2, 100, 16), "", _font())]),
        panel(sprite(0, 0, 100, 22)),
        panel(sprite(100, 0, 100, 22)),
        panel(sprite(5, 24, 220, 150), [panel(sprite(0, 0, 220, 150), [
            panel2(sprite(0, 0, 220, 20), "", _font(), fonts=[_font()], wrap=True)])], clipped=True),
        panel(sprite(200, 0, 30, 22)),
    ]),
    ref(0, 4, 0, 0),
    _icons(8),
    _icons(8),
    _icons(24),
    ref(0, 1),
    text("pack 6 text 6"),
    none(),
    text("pack 6 text 8"),
    text("pack 6 text 9"),
    _font(),
    _font(),
    _font(),
    _font(),
] + [image_sprite(sprite(0, 0, 16, 16), _icons(16)) for _ in range(14, 20)] + [
    data_block([0, 0x404040, 0x808080, 0xFFFFFF]) for _ in range(20, 27)]


def _strip():
    return frame_strip(icon_set(indexed_png(24, 8, [0, 0x404040, 0x808080, 0xFFFFFF])),
                       [(8 * i, 0, 8, 8, 0, 0, 8, 8) for i in range(3)])


def _gauge(y):
    """A gauge of the results screen: left cap, middle, right cap (frames 0, 1, 2), then its label."""
    return panel(sprite(20, y, 24, 8), [
        animated_sprite(sprite(0, 0, 8, 8), _strip(), 0),
        animated_sprite(sprite(8, 0, 8, 8), _strip(), 1, fixed_width=True),
        animated_sprite(sprite(16, 0, 8, 8), _strip(), 2),
        panel2(sprite(8, 0, 8, 8), "", _font())])


# Pack 101, LevelScreen (screen 38), the results screen. 0 its layer, holding 0 to 2 the bricks,
# 3 to 5 the boxes of count, points and time, 6 to 9 the sprites items appear in, 10 to 12 the
# boxes of the texts of part 3, 13 to 16 the gauges; 1 the ticker's panel and its label; 3 the
# first brick's palette; 4 to 9 and 11 to 14, 19 to 21, 25 to 28 those sprites of the layer; 10
# the animation started on entry (it keeps time); 15 the item's picture, 17 and 18 the pictures of
# the first and third parts while locked; 22 the gauges' frames; 23 and 24 the gauges' fonts.
PACKS[101] = [
    panel(sprite(0, 0, 240, 320), [image_sprite(sprite(20 + 70 * i, 40, 16, 16), _icons(16)) for i in range(3)]
          + [panel2(sprite(20, 70 + 20 * i, 200, 16), "", _font()) for i in range(3)]
          + [image_sprite(sprite(20 + 50 * i, 140, 16, 16)) for i in range(4)]
          + [panel2(sprite(20, 170 + 20 * i, 200, 16), "", _font()) for i in range(3)]
          + [_gauge(240 + 18 * i) for i in range(4)]),
    panel(sprite(0, 10, 240, 20), [panel2(sprite(240, 2, 0, 16), "", _font())], clipped=True),
    none(),
    data_block([0, 0x404040, 0x808080, 0xFFFFFF]),
] + [ref(0, i) for i in range(6)] + [animation()] + [ref(0, i) for i in range(6, 10)] + [
    _icons(16), none(), _icons(16), _icons(16)] + [ref(0, i) for i in range(10, 13)] + [
    _strip(), _font(), _font()] + [ref(0, i) for i in range(13, 17)]

# Pack 184, the results screen's texts (LevelScreen): 0 to 5 the texts of part 3, 17 and 18 the
# gauges' labels while unlocked and locked.
PACKS[184] = [text("pack 184 text %d" % i) for i in range(19)]

# The list screens (GameScreen5): 15 the scroll bar at the right, 20 to 23 what a screen with an
# entry shows: 20 the entry's picture, 21 the panel that holds it and 23 its name, which 22 opens
# from the top in 750 ms.
COMMON[15] = tile_sprite(sprite(234, 40, 6, 240, visible=False))
COMMON[20] = image_sprite(sprite(0, 0, 240, 160))
COMMON[21] = panel(sprite(0, 40, 240, 180),
                   [ref(20), panel2(sprite(0, 160, 240, 20), "", _font(), align=1)], clipped=True)
COMMON[22] = animation(ref(21), keys=((0, (0, 40, 240, 0)), (750, (0, 40, 240, 180))))
COMMON[23] = ref(21, 1)

# The six entries' packs (Labels.getResourceId): pack 200 + 2 * entry is its picture, pack 201 +
# 2 * entry its header: 0 its picture, 2 the palette put on it.
for entry in range(6):
    PACKS[200 + 2 * entry] = [image_sprite(sprite(0, 0, 48, 48), _icons(48))]
    PACKS[201 + 2 * entry] = [image_sprite(sprite(0, 0, 48, 48), _icons(48)),
                              data_block([0, 0x404040, 0x808080, 0xFFFFFF]),
                              data_block([0, 0x404040, 0x808080, 0xFFFFFF])]

# Pack 90, the option list (GameScreen3, screen 29): 0 its layer, holding its list of the twelve
# options (a Board, also the last element): 0 the item layer, 1 its frame, 2 the scroll bar and its
# thumb; a row holds its background, its label and its three marks (lit while enabled), and its
# command is 41 to 52; the back and ok buttons below. 5 the dialog's text, in which the value takes
# the place of "[NB]", 6 a locked option's text, before its number, 7 to 18 the options' names.
# Common 27, the help shown under the first option.
PACKS[90] = [panel(sprite(0, 0, 240, 320), [board(
    sprite(0, 30, 240, 276), [
        toggle_sprite(sprite(0, 22 * i, 228, 22), [
            panel(sprite(0, 0, 228, 22)),
            panel2(sprite(4, 3, 150, 16), "", _font()),
            panel(sprite(0, 0, 228, 22),
                  [toggle_sprite(sprite(160 + 20 * m, 3, 16, 16), enabled=False) for m in range(3)])],
            command=41 + i) for i in range(12)],
    [panel(sprite(0, 0, 228, 250), clipped=True), panel(sprite(0, 0, 240, 250)),
     panel(sprite(232, 0, 6, 250), [panel(sprite(0, 0, 6, 30))])],
    back=toggle_sprite(sprite(0, 254, 80, 22)), ok=toggle_sprite(sprite(160, 254, 80, 22)))])]
PACKS[90] += [none()] * 4 + [text("pack 90 text 5: [NB]"), text("pack 90 text 6 ")]
PACKS[90] += [text("pack 90 text %d" % i) for i in range(7, 19)] + [ref(0, 0)]
COMMON[27] = panel(sprite(0, 0, 228, 22))


# PartyScreen (screen 31). Common 5 the size of a note row's text, 32 and 33 the rows' fonts (the
# second shows the slot's name in a note), 35 and 36 the texts of a slot with no notes (36 for the
# other notes).
COMMON[5] = panel(sprite(0, 0, 208, 18))
COMMON[32] = _font()
COMMON[33] = tile_slot(text_renderer(), text_style(0xFFFF00))
COMMON[35] = text("common text 35")
COMMON[36] = text("common text 36")


def _bar_strip():
    """A note row's background: frames 0 its left end, 1 its middle (repeated across), 2 its right end."""
    return frame_strip(icon_set(indexed_png(40, 18, [0, 0x404040, 0x808080, 0xFFFFFF])),
                       [(0, 0, 16, 18, 0, 0, 16, 18), (16, 0, 8, 18, 0, 0, 8, 18), (24, 0, 16, 18, 0, 0, 16, 18)])


# Pack 94, the party screen. 0 its layer, holding 0 the slots (a board across: its item layer with
# the seven slots, 0 to 5 the six entries and the other notes, whose command is 7, and its two
# arrows), 1 the frame the selected slot's picture shows in, 2 to 7 the slots' frames, 8 the list
# of notes (its window, and the scroll bar's frame holding the thumb), 9 and 10 two pictures that
# take the selection's palette. 3 the slots, 4 the list, 6 the idle animation (it keeps time), 7 to
# 13 the palettes of selections 0 to 6, 14 to 19 the slots' frames, 20 the background, 21 the
# picture's frame, 22 the number of pictures recoloured, 23 and 24 those pictures, 28 and 29 the
# note rows' backgrounds (29 for every other row), 30 and 31 the texts of a slot and of the others.
PACKS[94] = [
    panel(sprite(0, 0, 240, 320), [
        board_across(sprite(0, 52, 240, 48), [toggle_sprite(sprite(28 * i, 0, 28, 48), command=i if i < 6 else 7)
                                               for i in range(7)],
                     panel(sprite(20, 0, 200, 48)), toggle_sprite(sprite(0, 12, 16, 24)),
                     toggle_sprite(sprite(224, 12, 16, 24))),
        panel(sprite(0, 100, 240, 50)),
    ] + [panel(sprite(20 + 28 * i, 52, 28, 48)) for i in range(6)] + [
        scroll_list(sprite(0, 150, 240, 130), panel(sprite(0, 0, 240, 130), clipped=True),
                    panel(sprite(232, 0, 8, 130), [panel(sprite(0, 0, 8, 30))])),
        image_sprite(sprite(4, 290, 16, 16), _icons(16)),
        image_sprite(sprite(220, 290, 16, 16), _icons(16)),
    ]),
    none(), none(), ref(0, 0), ref(0, 8), none(), animation(),
] + [data_block([0, 0x404040, 0x808080, 0xFFFFFF]) for _ in range(7, 14)] + [
    ref(0, 2 + i) for i in range(6)] + [
    panel(sprite(0, 0, 240, 320)), ref(0, 1), number(2), ref(0, 9), ref(0, 10), none(), none(), none(),
    _bar_strip(), _bar_strip(), text("pack 94 text 30"), text("pack 94 text 31")]

def _table(count):
    """A picture table (ItemTable, IconTable): picture i at element 4i, its two palettes at 4i + 2
    and 4i + 3."""
    colors = [0, 0x404040, 0x808080, 0xFFFFFF]
    out = []
    for _ in range(count):
        out += [_icons(16), none(), data_block(colors), data_block(colors)]
    return out


# Pack 93, the board screen (GameScreen2, screen 30), which each region's slot (SelectorPanel) also
# loads: 0 the screen's layer; 3 the slot's expanded view (its cursor), holding 6 the backdrop, 4
# the highlight, 8 the icon spinner (7 entries), 7 the second backdrop, 5 its highlight, 9 the
# label spinner (10 entries; an entry's label is its child 0) and 10 the caption; 15 to 19 the
# status line's texts; 20 to 23 the texts of a spinner's first entry (none); 24 the frame of the
# label under a slot and 25 that label.
def _spinner(y, entries):
    return board(sprite(10, y, 100, 20), [
        toggle_sprite(sprite(0, 20 * i, 100, 20), [panel2(sprite(4, 2, 92, 16), "", _font())])
        for i in range(entries)], children=[panel(sprite(0, 0, 100, 20 * entries))], clipped=True)


PACKS[93] = [
    panel(sprite(0, 0, 240, 320)),
    none(),
    none(),
    panel(sprite(0, 0, 120, 80), [
        panel(sprite(0, 10, 120, 30)),
        tile_sprite(sprite(0, 10, 120, 30)),
        _spinner(15, 7),
        panel(sprite(0, 45, 120, 30)),
        tile_sprite(sprite(0, 45, 120, 30)),
        _spinner(50, 10),
        panel2(sprite(0, 0, 120, 10), "", _font(), align=1)]),
    ref(3, 1),
    ref(3, 4),
    ref(3, 0),
    ref(3, 3),
    ref(3, 2),
    ref(3, 5),
    ref(3, 6),
    none(), none(), none(), none(),
] + [text("text %d" % i) for i in range(15, 24)] + [
    panel(sprite(0, 0, 100, 20), [panel2(sprite(0, 2, 100, 16), "", _font(), align=1)]),
    ref(24, 0),
]

# Pack 8, the board (BoardScreen2): 0 its root, placed under the status line, 1 the viewport that
# clips the board, 2 the board sprite, the cells' layer; 32 to 43 the regions' icon rectangles.
PACKS[8] = [panel(sprite(0, 55, 240, 250)), panel(sprite(0, 0, 240, 250)), panel(sprite(0, 0, 240, 250))] + [
    none()] * 29 + [quad_node(sprite(0, 0, 0, 0)) for _ in range(12)]

# Pack 9, the board's pictures (BoardScreen): 0 the palette whose first colour fills the selected
# region, the doors and the cover; 1 the cursor; 3 to 5 the cells' pictures, plain grey (a special
# region's, a plain one's, an unvisited one's with hints on); 6 the selector.
def _cell(gray):
    return icon_set(indexed_png(28, 28, [gray]))


PACKS[9] = [data_block([0x305080]), image_sprite(sprite(0, 0, 16, 16), _icons(16)), none(),
            _cell(0x404040), _cell(0x909090), _cell(0x707070), image_sprite(sprite(0, 0, 28, 28))]

# Pack 16, the arrows around the selected region (0 up, 1 down, 2 left, 3 right); a slot's
# expanded view shows 2 and 3 beside its spinners.
PACKS[16] = [image_sprite(sprite(0, 0, 12, 12), _icons(12)) for _ in range(4)]

# Pack 170, a slot's (SelectorPanel) font at element 2.
PACKS[170] = [none(), none(), _font()]

# Packs 49 and 221, the labels (ItemTable, nine) and icons (IconTable, six) a slot shows.
PACKS[49] = _table(9)
PACKS[221] = _table(6)

# Pack 220, the game's board (Settings.getBoardData): 0 its columns and rows, 1 its cells row by
# row, two ints each: the region plus 1 (0 for none) and the kind (1 passable: where two passable
# cells of two regions meet is a door). Rooms 0 to 7; the edge rows and columns stay empty.
_BOARD = [
    "........",
    ".001122.",
    ".001122.",
    ".33..44.",
    ".556677.",
    ".556677.",
    "........",
]
_DOORS = {(2, 1), (3, 1), (4, 2), (5, 2), (1, 2), (1, 3), (6, 2), (6, 3), (2, 3), (2, 4), (5, 3), (5, 4),
          (2, 5), (3, 5), (4, 4)}
PACKS[220] = [ints([8, 7]), ints([v for y, row in enumerate(_BOARD) for x, c in enumerate(row)
                                  for v in (0 if c == "." else int(c) + 1, 1 if (x, y) in _DOORS else 0)])]


# Pack 98, the hub screen (BattleScene2, screen 35): 0 its layer; 18 to 21 the bounds of its scenes'
# menu bar (Scene.getMetric). Common 9 the board of commands it lists (LevelBoardScreen), 10 the
# menu bar (MenuBar): a panel per item, whose child lights it; 11 the message box (MessageBox) and
# its label; 12 the box around the minimap's highlight (FrameBox).
PACKS[98] = [panel(sprite(0, 0, 240, 320))] + [none()] * 17 + [number(v) for v in (0, 259, 240, 30)]
COMMON[9] = board(sprite(0, 140, 240, 100), [], [panel(sprite(0, 0, 240, 100))])
COMMON[10] = panel(sprite(0, 259, 240, 30),
                   [panel(sprite(80 * i, 0, 80, 30), [panel(sprite(0, 0, 80, 4, visible=False))]) for i in range(3)])
COMMON[11] = panel(sprite(10, 140, 220, 40, visible=False), [panel2(sprite(4, 12, 212, 16), "", _font())])
COMMON[12] = panel(sprite(0, 0, 0, 0, visible=False))


def _area(slots):
    """A minimap layout (PlayScreen): 1 its root, holding 2 the list, wider than the root, and 3 the
    list of texts; 4 and 5 where its popup slides between, in percent of the list's width; 6 the
    order of the texts; 7 the slot count, then the slots in the list (depth: their level + 1)."""
    return ([none(), panel(sprite(0, 50, 240, 80), [
        animated_sprite(sprite(0, 0, 400, 80), _strip(), 0, fixed_width=True, fixed_height=True),
        tile_sprite(sprite(0, 0, 240, 80, visible=False))]),
        ref(1, 0), ref(1, 1), number(80), number(20), shorts(range(slots)), number(slots)]
        + [panel(sprite(20 + 130 * i, 10, 100, 60), depth=i + 1) for i in range(slots)])


# The minimap's layouts (PlayScreen): pack 32 + 2 * area for the areas 0 to 7, 185 for any other.
for area in range(8):
    PACKS[32 + 2 * area] = _area(3)
PACKS[185] = _area(3)

# Pack 15, the minimap's arrows (PlayScreen): 4 and 6 the idle left and right arrows, 18 and 19
# the pressed ones, 5 and 7 the animations of its subtitle and title (they keep time).
PACKS[15] = [none()] * 20
for i in (4, 6, 18, 19):
    PACKS[15][i] = animated_sprite(sprite(0, 0, 8, 8), _strip())
PACKS[15][5] = animation()
PACKS[15][7] = animation()

# Pack 48, the minimap's highlight (PanelView): 0 its root, holding 2 the frame, 3 and 4 the edges,
# 5 to 12 the border cells and 13 the title; 1 its animation (it keeps time).
PACKS[48] = [panel(sprite(0, 0, 240, 80), [image_sprite(sprite(0, 0, 16, 16)),
                                           toggle_sprite(sprite(0, 0, 8, 16)), toggle_sprite(sprite(0, 0, 8, 16))]
                   + [image_sprite(sprite(0, 0, 4, 4)) for _ in range(8)] + [image_sprite(sprite(0, 0, 16, 16))]),
             animation()] + [ref(0, i) for i in range(11)] + [ref(0, 11)]


def write(n, elements):
    body = short(len(elements)) + b"".join(elements)
    size = 8 + len(body)
    with open(os.path.join(HERE, "%d.0" % n), "wb") as f:
        f.write(integer(size) + integer(size) + body)


if __name__ == "__main__":
    PACKS[1] = [COMMON.get(i, none()) for i in range(max(COMMON) + 1)]
    for n, elements in sorted(PACKS.items()):
        write(n, elements)
