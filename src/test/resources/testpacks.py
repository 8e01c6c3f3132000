#!/usr/bin/env python3
"""Writes the packs the tests show their screens with into this folder, with the element writers
of src/main/resources/packs.py. Run from anywhere: python3 src/test/resources/testpacks.py"""
import os
import sys

sys.dont_write_bytecode = True
HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, os.path.join(HERE, "..", "..", "main", "resources"))
import packs as P  # noqa: E402

P.HERE = HERE


def row(x, y, command):
    return P.toggle_sprite(P.sprite(x, y, 80, 30), command=command)


def layer(board):
    return P.panel(P.sprite(0, 0, 240, 320), [board])


# Pack 250, a list screen: its layer, holding the board of three rows (commands 11, -15, 13),
# which is also the last element.
ROWS = [row(0, 0, 11), row(0, 30, -15), row(0, 60, 13)]
P.write(250, [layer(P.board(P.sprite(20, 60, 200, 90), ROWS, [P.panel(P.sprite(0, 0, 200, 90))])),
              P.ref(0, 0)])

# Pack 251, a result screen: its layer and, at 3, its background timer.
P.write(251, [P.panel(P.sprite(0, 0, 240, 320)), P.none(), P.none(), P.animation()])

# Pack 252, a yes/no dialog: its layer, holding the board of two rows whose item layer holds the
# highlight first; the rows again at 5 and 6, the question at 7 and, last, the board.
ITEM_LAYER = P.panel(P.sprite(0, 0, 160, 30), [P.tile_sprite(P.sprite(0, 0, 80, 30))])
BOARD = P.board(P.sprite(40, 250, 160, 30), [row(0, 0, 0), row(80, 0, 0)], [ITEM_LAYER])
P.write(252, [layer(BOARD)] + [P.none()] * 4
        + [P.ref(0, 0, 0, 1), P.ref(0, 0, 0, 2), P.text("Yes or no?"), P.ref(0, 0)])
