/**
 * BoardView keeps static fields and static helpers that act on GameSession nodes, whose numbered
 * slots (objects, ints, flags) hold child nodes, arrays and counters. setPlayerIndex stores a
 * player index in session.ints[2] and redraws a grid of cells against it: it toggles per-cell
 * visuals, adds records, draws white border strips and positions a label node. The grid's row
 * count comes from ints[0] and its column count from ints[3] of session.objects[5]. setupPanel
 * stores a mode in ints[0], then lays out a panel, its list body and its title from that mode.
 * readShortArray pulls a run of compact integers from a session, and setLabelWidth derives
 * session.scrollOffset from two node widths.
 */
public final class BoardView {
  public static clue primaryClue;
  public static Object sharedObject;
  public static short[] shortTable;
  public static DataStore store;
  public static short primaryValue;
  public static short secondaryValue;
  public static clue secondaryClue;
  public static boolean active;
  public static int[] intTable;
  public static GameSession firstSession;
  public static GameSession secondSession;
  public static int counter;
  public static boolean ready = true;
  public static GameSession thirdSession;

  /**
   * Records player as the active area owner and rebuilds every cell visual for it; the same
   * session must carry the grid in objects[5], the drawing target in objects[12] and per-cell node
   * arrays in objects[24] and objects[8].
   */
  public static void setPlayerIndex(int player, GameSession session) {
    // clearEntries runs in every mode before anything is drawn, so output from an earlier call
    // never carries over.
    if (session.mode == 121 || session.mode == 19) {
      ActorStateUpdater.clearEntries(session);
    } else {
      ActorStateUpdater.clearEntries(session);
    }
    // updateBounds and the repositioning below run only when the stored player changes; a repeated
    // call with the same player skips them but still redraws the cells.
    if (session.ints[2] != player) {
      session.ints[2] = player;
      if (session.mode == 121 || session.mode == 19) {
        FrameReleaser.updateBounds(player, session);
        // Aligns objects[22] to the cell grid with a negative remainder offset: with a cell width
        // of 40 and a step of 95, 95 % 40 = 15, so x = -(40 - 15) = -25; an exact multiple such as
        // 80 gives -40, not 0. A zero cell width or header size throws ArithmeticException here.
        FrameReleaser.setPosition((short) -(getCellWidth(session) - ActorStateUpdater.getStep((GameSession) session.objects[12]) % getCellWidth(session)), (short) -(FrameReleaser.getHeaderSize(session) - getLength((GameSession) session.objects[12]) % FrameReleaser.getHeaderSize(session)),
            (GameSession) session.objects[22]);
      } else {
        FrameReleaser.updateBounds(player, session);
      }
    }
    // In mode 40, each used cell has a pair of nodes at the same index in objects[24] and
    // objects[8], and each branch below makes exactly one of the pair active.
    if (session.mode == 40) {
      for (int ci = 0; ci < ((GameSession) session.objects[5]).ints[0]; ci++) {
        for (int gi = 0; gi < ((GameSession) session.objects[5]).ints[3]; gi++) {
          if (isCellUsed(FrameReleaser.getCounter(gi, ci, (GameSession) session.objects[5]), session)) {
            // Row-major index into the per-cell arrays: with 5 columns, column 2 of row 3 gives 2
            // + 5 * 3 = 17.
            int index = gi + ((GameSession) session.objects[5]).ints[3] * ci;
            if (isInBounds(gi, ci, player, session)) {
              // Cells inside the player's area are tested with the player's own index. If that
              // flag is clear, the objects[24] node is shown with source objects[14]; otherwise
              // the objects[8] node is shown with outputs objects[31].
              if (!ActorStateUpdater.hasFlag(player, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12])) {
                FrameReleaser.setSource((GameSession) session.objects[14], ((GameSession[]) session.objects[24])[index]);
                FrameReleaser.setActive(true, ((GameSession[]) session.objects[24])[index]);
                FrameReleaser.setActive(false, ((GameSession[]) session.objects[8])[index]);
              } else {
                FrameReleaser.setActive(false, ((GameSession[]) session.objects[24])[index]);
                FrameReleaser.setOutputs((short[]) session.objects[31], ((GameSession[]) session.objects[8])[index]);
                FrameReleaser.setActive(true, ((GameSession[]) session.objects[8])[index]);
              }
            } else {
              // Cells outside the area are tested with their own counter instead. The objects[24]
              // node takes source objects[13]; otherwise the objects[8] node gets a white clip
              // region.
              if (!ActorStateUpdater.hasFlag(FrameReleaser.getCounter(gi, ci, (GameSession) session.objects[5]), (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12])) {
                FrameReleaser.setSource((GameSession) session.objects[13], ((GameSession[]) session.objects[24])[index]);
                FrameReleaser.setActive(true, ((GameSession[]) session.objects[24])[index]);
                FrameReleaser.setActive(false, ((GameSession[]) session.objects[8])[index]);
              } else {
                FrameReleaser.setActive(false, ((GameSession[]) session.objects[24])[index]);
                FrameReleaser.setClipRegion(CodeEmitter.rgb(255, 255, 255), ((GameSession[]) session.objects[8])[index]);
                FrameReleaser.setActive(true, ((GameSession[]) session.objects[8])[index]);
              }
            }
          }
        }
      }
    } else if (session.mode != 172 && session.flags[2] == 0) {
      // Other modes, except 172, add one record per cell of the player's area when flags[2] is 0.
      // The record starts at column * cellWidth + originX and row * headerSize + level, so a width
      // of 30, originX 10 and column 2 give x = 70.
      for (int ci = 0; ci < ((GameSession) session.objects[5]).ints[0]; ci++) {
        for (int gi = 0; gi < ((GameSession) session.objects[5]).ints[3]; gi++) {
          if (isInBounds(gi, ci, player, session)) {
            addRecord((GameSession) session.objects[12], (short) (gi * getCellWidth(session) + session.originX), (short) (ci * FrameReleaser.getHeaderSize(session) + session.level), getCellWidth(session),
                FrameReleaser.getHeaderSize(session), (short[]) ActorStateUpdater.getLocaleId(0, (GameSession) ((GameSession) session.objects[19]).objects[0]), session);
          }
        }
      }
    }
    // Draw borders on the edges of the player's cells that face cells outside the player's area.
    for (int ci = 0; ci < ((GameSession) session.objects[5]).ints[0]; ci++) {
      for (int gi = 0; gi < ((GameSession) session.objects[5]).ints[3]; gi++) {
        if (isInBounds(gi, ci, player, session)) {
          // Left edge, side code 2. A strip is drawn only if the neighbour is outside the area and
          // one of the two cells is missing, so two present cells of different areas get no strip
          // here. It is centred on the edge: with x 70 and line width 4 it starts at 68, and its
          // height is headerSize + 4, so it overlaps the corners.
          if (!isInBounds(gi - 1, ci, player, session) && ( !CodeEmitter.hasCell(gi - 1, ci, (GameSession) session.objects[5]) ||  !CodeEmitter.hasCell(gi, ci, (GameSession) session.objects[5]) )) {
            CodeEmitter.markSide(gi, ci, 2, session);
            drawPanel((GameSession) session.objects[12], (short) (gi * getCellWidth(session) + session.originX - CodeEmitter.getLineWidth(session) / 2), (short) (ci * FrameReleaser.getHeaderSize(session) + session.level - CodeEmitter.getLineWidth(session) / 2),
                CodeEmitter.getLineWidth(session), (short) (FrameReleaser.getHeaderSize(session) + CodeEmitter.getLineWidth(session)), CodeEmitter.rgb(255, 255, 255), session);
          }
          // Right edge, side code 3: same strip, shifted by one cell width.
          if (!isInBounds(gi + 1, ci, player, session) && ( !CodeEmitter.hasCell(gi + 1, ci, (GameSession) session.objects[5]) ||  !CodeEmitter.hasCell(gi, ci, (GameSession) session.objects[5]) )) {
            CodeEmitter.markSide(gi, ci, 3, session);
            drawPanel((GameSession) session.objects[12], (short) (gi * getCellWidth(session) + session.originX + getCellWidth(session) - CodeEmitter.getLineWidth(session) / 2), (short) (ci * FrameReleaser.getHeaderSize(session) + session.level - CodeEmitter.getLineWidth(session) / 2),
                CodeEmitter.getLineWidth(session), (short) (FrameReleaser.getHeaderSize(session) + CodeEmitter.getLineWidth(session)), CodeEmitter.rgb(255, 255, 255), session);
          }
          // Top edge, side code 0: a horizontal strip, cellWidth + lineWidth wide and lineWidth
          // high, centred on the cell's top line.
          if (!isInBounds(gi, ci - 1, player, session) && ( !CodeEmitter.hasCell(gi, ci - 1, (GameSession) session.objects[5]) ||  !CodeEmitter.hasCell(gi, ci, (GameSession) session.objects[5]) )) {
            CodeEmitter.markSide(gi, ci, 0, session);
            drawPanel((GameSession) session.objects[12], (short) (gi * getCellWidth(session) + session.originX - CodeEmitter.getLineWidth(session) / 2), (short) (ci * FrameReleaser.getHeaderSize(session) + session.level - CodeEmitter.getLineWidth(session) / 2),
                (short) (getCellWidth(session) + CodeEmitter.getLineWidth(session)), CodeEmitter.getLineWidth(session), CodeEmitter.rgb(255, 255, 255), session);
          }
          // Bottom edge, side code 1: the top strip moved down by one header size.
          if (!isInBounds(gi, ci + 1, player, session) && ( !CodeEmitter.hasCell(gi, ci + 1, (GameSession) session.objects[5]) ||  !CodeEmitter.hasCell(gi, ci, (GameSession) session.objects[5]) )) {
            CodeEmitter.markSide(gi, ci, 1, session);
            drawPanel((GameSession) session.objects[12], (short) (gi * getCellWidth(session) + session.originX - CodeEmitter.getLineWidth(session) / 2), (short) (ci * FrameReleaser.getHeaderSize(session) + session.level + FrameReleaser.getHeaderSize(session) - CodeEmitter.getLineWidth(session) / 2),
                (short) (getCellWidth(session) + CodeEmitter.getLineWidth(session)), CodeEmitter.getLineWidth(session), CodeEmitter.rgb(255, 255, 255), session);
          }
          int hor = ci;
          int pi = gi;
          // In modes 121 and 19, a present cell next to a present cell outside the area gets a
          // divider instead. The neighbour is chosen by the first match in this order: below,
          // above, left, right. At most one divider is drawn per cell.
          if (session.mode == 121 || session.mode == 19) {
            if (CodeEmitter.hasCell(pi, hor, (GameSession) session.objects[5])) {
              short xOffset;
              int vertical;
              int length;
              // vertical marks a neighbour above or below. length is the y offset of the divider
              // inside the cell: headerSize for below, 0 for above, half a line width for a side
              // neighbour. xOffset moves a right-hand divider to the far edge.
              if (CodeEmitter.hasCell(pi, hor + 1, (GameSession) session.objects[5]) && !isInBounds(pi, hor + 1, player, session)) {
                xOffset = 0;
                vertical = 1;
                length = FrameReleaser.getHeaderSize(session);
              } else if (CodeEmitter.hasCell(pi, hor - 1, (GameSession) session.objects[5]) && !isInBounds(pi, hor - 1, player, session)) {
                xOffset = 0;
                vertical = 1;
                length = 0;
              } else if (CodeEmitter.hasCell(pi - 1, hor, (GameSession) session.objects[5]) && !isInBounds(pi - 1, hor, player, session)) {
                xOffset = 0;
                vertical = 0;
                length = CodeEmitter.getLineWidth(session) / 2;
              } else if (CodeEmitter.hasCell(pi + 1, hor, (GameSession) session.objects[5]) && !isInBounds(pi + 1, hor, player, session)) {
                xOffset = getCellWidth(session);
                vertical = 0;
                length = CodeEmitter.getLineWidth(session) / 2;
              } else {
                // No qualifying neighbour: continue moves to the next column, so no divider is
                // drawn for this cell.
                continue;
              }
              // First end cap, sized getStep by getIndent for a vertical neighbour and swapped
              // otherwise. The conditional sits inside the halving, so the x nudge is +lineWidth/2
              // or -indent/2.
              drawPanel((GameSession) session.objects[12], (short) (pi * getCellWidth(session) + session.originX + xOffset + (vertical != 0 ? CodeEmitter.getLineWidth(session) : -getIndent(session)) / 2), (short) (hor * FrameReleaser.getHeaderSize(session) + session.level + length - (vertical != 0 ? getIndent(session) : 0) / 2), (vertical != 0
                  ? getStep(session) : getIndent(session)), (vertical != 0 ? getIndent(session) : getStep(session)), CodeEmitter.rgb(255, 255, 255), session);
              // Second end cap, one cell further along the divider: one column right for a
              // vertical neighbour, one row down otherwise.
              drawPanel((GameSession) session.objects[12], (short) ((pi + (vertical != 0 ? 1 : 0)) * getCellWidth(session) + session.originX + xOffset - (vertical != 0 ? CodeEmitter.getLineWidth(session) : getIndent(session)) / 2), (short) ((hor + (vertical != 0 ? 0 : 1)) * FrameReleaser.getHeaderSize(session) + session.level + length - getIndent(session) / 2),
                  (vertical != 0 ? getStep(session) : getIndent(session)), (vertical != 0 ? getIndent(session) : getStep(session)), CodeEmitter.rgb(255, 255, 255), session);
              // The divider itself, one pixel thick. It spans the full cell width for a vertical
              // neighbour and the full header height otherwise.
              drawPanel((GameSession) session.objects[12], (short) (pi * getCellWidth(session) + session.originX + xOffset), (short) (hor * FrameReleaser.getHeaderSize(session) + session.level + length), (vertical != 0 ? getCellWidth(session) : 1), (vertical != 0 ? 1 : FrameReleaser.getHeaderSize(session)),
                  CodeEmitter.rgb(255, 255, 255), session);
            }
          }
        }
      }
    }
    // Only mode 121 uses the player's label node, objects[16][player].objects[20]; it is hidden
    // whenever flags[2] is nonzero or the player's flag is clear.
    if (session.mode == 121) {
      if (session.flags[2] == 0) {
        if (ActorStateUpdater.hasFlag(session.ints[2], (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12])) {
          int i = session.ints[2];
          // Half the spare width centres the label under objects[2]: widths 120 and 80 leave 40,
          // so x = step + 20. y is getLength plus getExtent of objects[2], just below it.
          short spareWidth = (short) (getDepth((GameSession) ((GameSession[]) session.objects[16])[i].objects[2]) - getDepth((GameSession) ((GameSession[]) session.objects[16])[i].objects[20]));
          FrameReleaser.setText(FrameReleaser.getLabel(100 + i), (GameSession) ((GameSession[]) session.objects[16])[i].objects[15]);
          FrameReleaser.setPosition((short) (ActorStateUpdater.getStep((GameSession) ((GameSession[]) session.objects[16])[i].objects[2]) + spareWidth / 2), (short) (getLength((GameSession) ((GameSession[]) session.objects[16])[i].objects[2])
                  + FrameReleaser.getExtent((GameSession) ((GameSession[]) session.objects[16])[i].objects[2])), (GameSession) ((GameSession[]) session.objects[16])[i].objects[20]);
          FrameReleaser.setActive(true, (GameSession) ((GameSession[]) session.objects[16])[i].objects[20]);
        } else {
          FrameReleaser.setActive(false, (GameSession) ((GameSession[]) session.objects[16])[session.ints[2]].objects[20]);
        }
      } else {
        FrameReleaser.setActive(false, (GameSession) ((GameSession[]) session.objects[16])[session.ints[2]].objects[20]);
      }
    }
    // The slot value is set last, after every visual reflects the new player.
    FrameReleaser.setSlotValue(player, session);
  }

  /**
   * Reads length values in order through readCompactInt, so each call consumes its share of the
   * session's input. A length of 0 returns an empty array without reading, and a negative length
   * throws NegativeArraySizeException.
   */
  public static short[] readShortArray(int length, GameSession session) {
    short[] arr = new short[length];
    for (int i = 0; i < length; i++) {
      arr[i] = ActorStateUpdater.readCompactInt(session);
    }
    return arr;
  }

  /**
   * Lays out the panel in objects[2] for a mode from 0 to 10 and stores the mode in ints[0].
   * Updating is switched on first, and the enabled flag is cleared at the end, after all sizes and
   * positions are set.
   */
  public static void setupPanel(TextBuffer caption, int mode, int opt, int error, GameSession session) {
    session.ints[0] = mode;
    setUpdating(true, session);
    // Mode 0 reinitialises objects[4]. Modes 3, 8, 9 and 10 show it with a height reduced by
    // error: 37 for error 0 or 1, 60 for error 2, nothing otherwise. An extent of 200 with error 2
    // gives 140.
    if (session.ints[0] == 0) {
      CodeEmitter.initialize((GameSession) session.objects[4]);
    } else if (session.ints[0] == 3 || session.ints[0] == 8 || session.ints[0] == 10 || session.ints[0] == 9) {
      GameSession formGrp = (GameSession) ((GameSession) session.objects[2]).objects[1];
      int bottomY = FrameReleaser.getExtent(formGrp);
      switch (error) {
        case 0:
          bottomY = FrameReleaser.getExtent(formGrp) - 37;
          break;
        case 1:
          bottomY = FrameReleaser.getExtent(formGrp) - 37;
          break;
        case 2:
          bottomY = FrameReleaser.getExtent(formGrp) - 60;
          break;
        default:
          break;
      }
      FrameReleaser.setActive(true, (GameSession) session.objects[4]);
      ActorStateUpdater.setBounds((short) 0, (short) 0, getDepth(formGrp), (short) bottomY, (GameSession) session.objects[4]);
    }
    int x = 0;
    // Horizontal placement of a 230-wide panel: centred for modes 0, 2, 3, 8, 9 and 10 (a depth of
    // 400 gives 85), 5 from the left for modes 1, 5, 6 and 7, and 5 from the right for mode 4 (400
    // gives 165). Any other mode uses 0.
    switch (mode) {
      case 0:
      case 2:
      case 3:
      case 8:
      case 9:
      case 10:
        x = (getDepth((GameSession) ((GameSession) session.objects[2]).objects[1]) - 230) / 2;
        break;
      case 1:
      case 5:
      case 6:
      case 7:
        x = 5;
        break;
      case 4:
        x = getDepth((GameSession) ((GameSession) session.objects[2]).objects[1]) - 230 - 5;
        break;
      default:
        break;
    }
    FrameReleaser.setPosition((short) x, getLength((GameSession) session.objects[2]), (GameSession) session.objects[2]);
    // objects[10] is replaced with the node for locale id 1, sized 212 by 21. The caption is
    // copied into a new TextBuffer.
    session.objects[10] = (GameSession) ActorStateUpdater.getLocaleId(1, (GameSession) ((GameSession) session.objects[1]).objects[0]);
    FrameReleaser.setSize((short) 212, (short) 21, (GameSession) session.objects[10]);
    FrameReleaser.setText(new TextBuffer(caption), (GameSession) session.objects[10]);
    GameSession bg = FrameReleaser.getChildNode(5, (GameSession) session.objects[2]);
    GameSession bodyPanel = FrameReleaser.getChildNode(0, bg);
    short numItems = ((GameSession) session.objects[10]).flags[3];
    GameSession scrollPane = FrameReleaser.getChildNode(2, (GameSession) session.objects[2]);
    // Rows are 21 pixels high and the body holds up to 171. Five items take 105, so the body is
    // centred at (171 - 105) / 2 + 22 = 55 and child 2 is activated. Nine items take 189, so the
    // body is fixed at y 22 and height 168 and child 2 is deactivated.
    if (numItems * 21 < 171) {
      int bodyY = (171 - numItems * 21) / 2 + 22;
      FrameReleaser.setSize(getDepth(bg), (short) (numItems * 21), bg);
      FrameReleaser.setPosition(ActorStateUpdater.getStep(bg), (short) bodyY, bg);
      FrameReleaser.setSize(getDepth(bodyPanel), (short) (numItems * 21), bodyPanel);
      FrameReleaser.setActive(true, scrollPane);
    } else {
      FrameReleaser.setActive(false, scrollPane);
      FrameReleaser.setPosition(ActorStateUpdater.getStep(bg), (short) 22, bg);
      FrameReleaser.setSize(getDepth(bg), (short) 168, bg);
      FrameReleaser.setSize(getDepth(bodyPanel), (short) 168, bodyPanel);
    }
    GameSession firstStyle = (GameSession) ActorStateUpdater.getLocaleId(7, (GameSession) ((GameSession) session.objects[1]).objects[0]);
    GameSession secondStyle = (GameSession) ActorStateUpdater.getLocaleId(9, (GameSession) ((GameSession) session.objects[1]).objects[0]);
    ActorStateUpdater.indexOfKey(firstStyle, (GameSession) session.objects[10]);
    GameSession panel = (GameSession) session.objects[10];
    // The second style slot is replaced only when it differs. Lines are rewrapped after a change,
    // and if updateMetrics reports true, the current node is enabled.
    if (((GameSession[]) panel.objects[4])[1] != secondStyle) {
      ((GameSession[]) panel.objects[4])[1] = secondStyle;
      ActorStateUpdater.wrapLines(panel);
      if (ActorStateUpdater.updateMetrics(panel)) {
        ActorStateUpdater.setEnabled(true, CodeEmitter.getCurrent());
      }
    }
    CodeEmitter.updateLayout((GameSession) session.objects[5]);
    FrameReleaser.setSelected(((GameSession) ((GameSession) session.objects[5]).objects[6]).flags[2] == 0, (GameSession) ((GameSession) session.objects[5]).objects[6]);
    FrameReleaser.setSelected(((GameSession) ((GameSession) session.objects[5]).objects[6]).flags[2] == 0, (GameSession) ((GameSession) session.objects[5]).objects[6]);
    GameSession titleBg = FrameReleaser.getChildNode(0, (GameSession) session.objects[11]);
    GameSession title = FrameReleaser.getChildNode(1, (GameSession) session.objects[11]);
    FrameReleaser.setActive(true, (GameSession) session.objects[11]);
    // Sets the title by mode: opt 7 maps to label 28, any other opt to 22 + opt (opt 3 gives 25).
    // Modes 2 and 3 hide the whole group in objects[11]. Mode 0 hides only the title and its
    // background, because the group was activated just above.
    switch (mode) {
      case 1:
      case 4:
      case 5:
        int labelIndex;
        if (opt == 7) {
          labelIndex = 28;
        } else {
          labelIndex = 22 + opt;
        }
        FrameReleaser.setText(lookup(labelIndex), title);
        break;
      case 2:
      case 3:
        FrameReleaser.setActive(false, (GameSession) session.objects[11]);
        break;
      case 6:
      case 7:
        FrameReleaser.setText(FrameReleaser.getLabel(114), title);
        break;
      case 8:
        FrameReleaser.setText((TextBuffer) ActorStateUpdater.getLocaleId(3, (GameSession) ((GameSession) session.objects[1]).objects[0]), title);
        break;
      case 9:
        FrameReleaser.setText((TextBuffer) ActorStateUpdater.getLocaleId(6, (GameSession) ((GameSession) session.objects[1]).objects[0]), title);
        break;
      case 10:
        FrameReleaser.setText((TextBuffer) ActorStateUpdater.getLocaleId(5, (GameSession) ((GameSession) session.objects[1]).objects[0]), title);
        break;
      case 0:
        FrameReleaser.setActive(false, title);
        FrameReleaser.setActive(false, titleBg);
        break;
      default:
        break;
    }
    // The title is sized to the first width entry in its objects[8]. The background is made 8
    // wider and 4 taller, and the title sits at x 4, leaving 4 pixels on each side. The group then
    // takes the background's size and sits at x 6, keeping its y.
    FrameReleaser.setSize(((short[]) title.objects[8])[0], FrameReleaser.getExtent(title), title);
    FrameReleaser.setPosition((short) 4, getLength(title), title);
    FrameReleaser.setSize((short) (((short[]) title.objects[8])[0] + 8), (short) (FrameReleaser.getExtent(title) + 4), titleBg);
    FrameReleaser.setSize(getDepth(titleBg), FrameReleaser.getExtent(titleBg), (GameSession) session.objects[11]);
    FrameReleaser.setPosition((short) 6, getLength((GameSession) session.objects[11]), (GameSession) session.objects[11]);
    // Passes the panel's final position and size on after every layout step, so the visible region
    // matches this call's layout.
    ActorStateUpdater.setVisibleFlags(getLength((GameSession) session.objects[2]), ActorStateUpdater.getStep((GameSession) session.objects[2]), getDepth((GameSession) session.objects[2]),
        FrameReleaser.getExtent((GameSession) session.objects[2]), session);
    ActorStateUpdater.setEnabledFlag(false, session);
  }

  /**
   * Sets scrollOffset, not a width: value goes to diffScaled with bounds 0 and how much wider
   * objects[10] is than objects[2], so widths of 500 and 230 give an upper bound of 270.
   */
  public static void setLabelWidth(short value, GameSession session) {
    session.scrollOffset = (short) ActorStateUpdater.diffScaled(value, 0, (short) (getDepth((GameSession) session.objects[10]) - getDepth((GameSession) session.objects[2])));
  }

}
