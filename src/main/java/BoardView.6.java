/*
 * Routes a pointer event through a tree of GameSession nodes and reports whether it was consumed.
 * For each node mode it either tests hit regions, triggers an action through checkAction, or
 * recurses into a child session held in the node's objects array. It also rearranges three slot
 * frames and swaps their text buffers when one or two slots count as empty. It rebuilds a panel
 * title and five item rows from the current session's item data, and resolves a target by walking
 * up through mode-4 nodes. Shared state lives in each session's objects, ints and flags arrays,
 * which must be filled before these methods run.
 */
import java.util.Vector;

public final class BoardView {
    public static clue currentClue;
    public static Object lock;
    public static short[] flags;
    public static short x;
    public static short y;
    public static clue hint;
    public static int[] scores;
    public static GameSession current;
    public static GameSession reference;
    public static int count;
    public static int[] values;
    public static short[] offsets;
    public static int[] totals;
    public static boolean enabled = true;

    /**
     * Returns true when the event is consumed. Container modes pass the same type and pointer on
     * to a child stored at a mode-specific objects index, so the call recurses until a leaf mode
     * handles the event. Any mode not listed returns false.
     */
    public static boolean handleSequence(byte type, short[] pointer, GameSession sb) {
        boolean handled = false;
        switch (sb.mode) {
            case 5: {
                GameSession child = (GameSession) sb.objects[12];
                handled = false;

                // Forwards only while the child at objects[12] has a nonzero delay; otherwise the
                // event stays unhandled.
                if (child.delay != 0) {
                    handled = handleSequence(type, pointer, (GameSession) sb.objects[12]);
                }

                return handled;
            }

            case 13:
                handled = false;

                // The gate is the status of objects[2], but the event itself goes to objects[6].
                if (CodeEmitter.getStatus((GameSession) sb.objects[2]) != 0) {
                    handled = handleSequence(type, pointer, (GameSession) sb.objects[6]);
                }

                return handled;
            case 14:
                // The node's own byte lookup gets first chance, and the child at objects[21] is
                // tried only when that lookup misses.
                handled = FrameReleaser.findByte(type, pointer, sb);

                if (!handled) {
                    handled = handleSequence(type, pointer, (GameSession) sb.objects[21]);
                }

                return handled;
            case 19:
            case 121:
                handled = false;

                // While flags[2] is set, the page selected by ints[2] in the array at objects[16]
                // sees the event first. If that page declines and the pointer's index equals
                // ints[2], action 81 fires on objects[0].
                if (CodeEmitter.isInBounds(pointer, sb)) {
                    if (sb.flags[2] != 0) {
                        handled = handleSequence(type, pointer, ((GameSession[]) sb.objects[16])[sb.ints[2]]);

                        if (!handled && CodeEmitter.indexAt(pointer, sb) == sb.ints[2]) {
                            checkAction(81, (GameSession) sb.objects[0]);
                            handled = true;
                        }
                    }

                    // With flags[2] clear, the four option regions in objects[25] are tested in
                    // order and the first hit selects that option. A tap outside all four clears
                    // handled again.
                    if (!handled && sb.flags[2] == 0) {
                        handled = true;

                        if (ActorStateUpdater.containsPoint(((GameSession[]) sb.objects[25])[0], pointer)) {
                            CodeEmitter.selectOption(0, sb);
                        } else if (ActorStateUpdater.containsPoint(((GameSession[]) sb.objects[25])[1], pointer)) {
                            CodeEmitter.selectOption(1, sb);
                        } else if (ActorStateUpdater.containsPoint(((GameSession[]) sb.objects[25])[2], pointer)) {
                            CodeEmitter.selectOption(2, sb);
                        } else if (ActorStateUpdater.containsPoint(((GameSession[]) sb.objects[25])[3], pointer)) {
                            CodeEmitter.selectOption(3, sb);
                        } else {
                            handled = false;
                        }
                    }
                }

                // matchKey is tried only when nothing handled the event and flags[2] is clear. For
                // example, with flags[2] = 1 and the page declining, the method returns false
                // without calling matchKey.
                if (!handled && (sb.flags[2] != 0 || !FrameReleaser.matchKey(type, pointer, sb))) {
                    return false;
                }

                return true;
            case 40:
                handled = FrameReleaser.matchKey(type, pointer, sb);
                return handled;
            case 56:
                handled = false;

                // Group one (objects 6, 11, 13) lays out cells with 1 and group two (7, 12, 14)
                // with 2. objects[6] or objects[7] counts only while objects[11] or objects[12]
                // respectively is in the special state. Group one wins if both groups match.
                if (ActorStateUpdater.containsPoint((GameSession) sb.objects[6], pointer) && ActorStateUpdater.isSpecialState((GameSession) sb.objects[11])
                        || ActorStateUpdater.isSpecialState((GameSession) sb.objects[13]) && ActorStateUpdater.containsPoint((GameSession) sb.objects[13], pointer)
                        || ActorStateUpdater.isSpecialState((GameSession) sb.objects[11]) && ActorStateUpdater.containsPoint((GameSession) sb.objects[11], pointer)) {
                    CodeEmitter.layoutCells(1, sb);
                    handled = true;
                } else if (ActorStateUpdater.containsPoint((GameSession) sb.objects[7], pointer) && ActorStateUpdater.isSpecialState((GameSession) sb.objects[12])
                        || ActorStateUpdater.isSpecialState((GameSession) sb.objects[14]) && ActorStateUpdater.containsPoint((GameSession) sb.objects[14], pointer)
                        || ActorStateUpdater.isSpecialState((GameSession) sb.objects[12]) && ActorStateUpdater.containsPoint((GameSession) sb.objects[12], pointer)) {
                    CodeEmitter.layoutCells(2, sb);
                    handled = true;
                }

                return handled;
            case 61:
                // The incoming pointer is ignored; objects[11], cast to short[], is passed as the
                // pointer to the child at objects[17].
                handled = handleSequence(type, (short[]) sb.objects[11], (GameSession) sb.objects[17]);
                return handled;
            case 63:
                handled = false;
                // Every event is consumed while delay is nonzero, even when ints[0] is 6 or the
                // tap misses, so nothing further down sees it.
                if (sb.delay != 0) {

                    if (sb.ints[0] != 6) {
                        GameSession gate = (GameSession) sb.objects[3];

                        // A tap counts only inside the rectangle of gate.objects[1] and outside
                        // every exclusion in the Vector at gate.objects[2].objects[0]. The loop
                        // stops at the first exclusion that contains the point.
                        boolean accepted = CodeEmitter.isInsideRect(FrameReleaser.computeExtent((GameSession) gate.objects[1]), CodeEmitter.getX((GameSession) gate.objects[1]), getDepth((GameSession) gate.objects[1]), FrameReleaser.getExtent((GameSession) gate.objects[1]), pointer[0], pointer[1]);
                        if (accepted) {
                            for (int i = 0; accepted && i < ((Vector) ((GameSession) gate.objects[2]).objects[0]).size(); i++) {
                                GameSession exclusion = (GameSession) ((Vector) ((GameSession) gate.objects[2]).objects[0]).elementAt(i);
                                accepted = !CodeEmitter.isInsideRect(FrameReleaser.computeExtent(exclusion), CodeEmitter.getX(exclusion), getDepth(exclusion), FrameReleaser.getExtent(exclusion), pointer[0], pointer[1]);
                            }
                        }

                        if (accepted) {
                            // two taps within 500 ms trigger the action
                            gate.ints[2] = gate.ints[1];
                            // ints[1] holds the newest tap time and ints[2] the previous one; the
                            // time is cut to int before being stored.
                            gate.ints[1] = (int) System.currentTimeMillis();

                            // For example, taps at 1000 and 1300 give a gap of 300, which is under
                            // 500, so action gate.ints[0] runs on gate.objects[0].
                            if (gate.ints[2] != 0 && (gate.ints[1] - gate.ints[2]) < 500) {
                                checkAction(gate.ints[0], (GameSession) gate.objects[0]);
                                // Clearing both times after firing makes a third quick tap start a
                                // new pair instead of firing again.
                                gate.ints[2] = 0;
                                gate.ints[1] = 0;
                            }
                        } else {
                            // A tap outside the area or on an exclusion resets the pair, so a
                            // later tap cannot match an earlier one.
                            gate.ints[2] = 0;
                            gate.ints[1] = 0;
                        }
                    }
                    handled = true;
                }

                return handled;
            case 77:
                handled = false;
                short cnt = 3;

                // Tests the three menu nodes at toFrameOffset(0..2) in order and stops at the
                // first hit. The hit index is written to ints[0] before action 26 runs on this
                // node.
                for (int i = 0; i < cnt && handled == false; i++) {
                    GameSession menu = (GameSession) sb.objects[2];
                    handled = ActorStateUpdater.containsPoint(FrameReleaser.getNodeAt(ActorStateUpdater.toFrameOffset(i), menu), pointer);
                    if (handled) {
                        sb.ints[0] = i;
                        checkAction(26, sb);
                    }
                }

                return handled;
            case 83:
                handled = handleSequence(type, pointer, (GameSession) sb.objects[5]);
                return handled;
            case 115:
            case 120:
            case 137:
            case 184:
                handled = FrameReleaser.findByte(type, pointer, sb);
                return handled;
            case 116:
                handled = false;

                // The child at objects[17] is tried only while objects[12] has zero delay. If that
                // child declines, the node's own byte lookup decides the result.
                if (((GameSession) sb.objects[12]).delay == 0) {
                    handled = handleSequence(type, pointer, (GameSession) sb.objects[17]);
                }

                if (!handled && !FrameReleaser.findByte(type, pointer, sb)) {
                    return false;
                }

                return true;
            case 123:
                handled = handleSequence(type, pointer, (GameSession) sb.objects[2]);
                return handled;
            case 128:
                // The result is whatever action 97 returns; the pointer is not examined.
                handled = checkAction(97, sb);
                return handled;
            case 142:
                handled = handleSequence(type, pointer, (GameSession) sb.objects[6]);
                return handled;
            case 168: {
                GameSession child = (GameSession) sb.objects[12];
                handled = false;

                if (child.delay != 0) {
                    handled = handleSequence(type, pointer, (GameSession) sb.objects[12]);
                }

                return handled;
            }
            case 172:
                handled = FrameReleaser.matchKey(type, pointer, sb);
                return handled;
            case 200:
                handled = handleSequence(type, pointer, (GameSession) sb.objects[2]);
                return handled;
            case 201:
                handled = false;

                // Same pattern as mode 116, but the child is objects[16].
                if (((GameSession) sb.objects[12]).delay == 0) {
                    handled = handleSequence(type, pointer, (GameSession) sb.objects[16]);
                }

                if (!handled && !FrameReleaser.findByte(type, pointer, sb)) {
                    return false;
                }

                return true;
            case 234: {
                handled = false;

                // A tap inside objects[4] fires action 16 on objects[0] yet still returns false. A
                // tap on objects[12] or objects[14] resets the offset to 0, shows 12 and 14, and
                // hides 13 and 15.
                if (CodeEmitter.isInBounds(pointer, (GameSession) sb.objects[4])) {
                    checkAction(16, (GameSession) sb.objects[0]);
                } else if (ActorStateUpdater.containsPoint((GameSession) sb.objects[12], pointer) || ActorStateUpdater.containsPoint((GameSession) sb.objects[14], pointer)) {
                    adjustOffset(0, sb);
                    FrameReleaser.setActive(true, (GameSession) sb.objects[12]);
                    FrameReleaser.setActive(true, (GameSession) sb.objects[14]);
                    FrameReleaser.setActive(false, (GameSession) sb.objects[13]);
                    FrameReleaser.setActive(false, (GameSession) sb.objects[15]);
                    handled = true;
                }

                return handled;
            }
            default:
                return false;
        }
    }

    /**
     * Reads the phase two levels down, from ints[0] of objects[15] inside the session at
     * objects[10].
     */
    public static int getPhase(GameSession sb) {
        GameSession pl = (GameSession) ((GameSession) sb.objects[10]).objects[15];
        return pl.ints[0];
    }

    /**
     * Positions frames of the container at objects[2] using countEmptySlots and the per-slot
     * markers in the int array at objects[7]. Nodes 1, 3, 5 and 7 are fixed frames; slot i uses
     * node 2*i+2, so slots 0, 1 and 2 map to nodes 2, 4 and 6.
     */
    public static void layoutSlots(GameSession sb) {
        GameSession la = FrameReleaser.getNodeAt(7, (GameSession) sb.objects[2]);
        GameSession lb = FrameReleaser.getNodeAt(1, (GameSession) sb.objects[2]);
        GameSession lc = FrameReleaser.getNodeAt(3, (GameSession) sb.objects[2]);
        GameSession ld = FrameReleaser.getNodeAt(5, (GameSession) sb.objects[2]);

        for (int i = 0; i < 3; i++) {
            // sb.index works as a latch. Once a slot matches here, index becomes 1, and later
            // iterations skip this branch while it stays 1.
            if (ActorStateUpdater.countEmptySlots(sb) == 1 && ((int[]) sb.objects[7])[i] == 0 && sb.index == 0) {

                // s is the alternative slot: ints[0] equal to 1 gives 2, and any other value gives
                // 1.
                int s = (sb.ints[0] == 1) ? 2 : 1;
                GameSession le = FrameReleaser.getNodeAt(2 * i + 2, (GameSession) sb.objects[2]);
                GameSession lf = FrameReleaser.getNodeAt(2 * s + 2, (GameSession) sb.objects[2]);

                // Later lines read getLength values that earlier setPosition calls have already
                // changed, so reordering these calls changes the layout.
                FrameReleaser.setPosition(ActorStateUpdater.getWidthValue(la), (short) (getLength(la) - FrameReleaser.getExtent(le) - FrameReleaser.getExtent(ld)), la);
                FrameReleaser.setPosition(ActorStateUpdater.getWidthValue(le), (short) (getLength(la) + FrameReleaser.getExtent(la)), le);
                FrameReleaser.setPosition(ActorStateUpdater.getWidthValue(lc), (short) (getLength(la) - FrameReleaser.getExtent(le) - FrameReleaser.getExtent(lc)), lc);

                // When slot i differs from s, the frame lf of slot s is also stacked, and lc and
                // la are moved again relative to it.
                if (i != s) {
                    FrameReleaser.setPosition(ActorStateUpdater.getWidthValue(lf), (short) (getLength(la) - FrameReleaser.getExtent(lf) - FrameReleaser.getExtent(lb)), lf);
                    FrameReleaser.setPosition(ActorStateUpdater.getWidthValue(lc), (short) (getLength(lf) - FrameReleaser.getExtent(lc)), lc);
                    FrameReleaser.setPosition(ActorStateUpdater.getWidthValue(la), (short) (getLength(la) - FrameReleaser.getExtent(ld)), la);
                }

                // ld is hidden once this one-empty-slot layout is applied.
                FrameReleaser.setActive(false, ld);
                sb.index = 1;
            } else if ((ActorStateUpdater.countEmptySlots(sb) == 2 && ((int[]) sb.objects[7])[i] == 1)) {
                GameSession le = FrameReleaser.getNodeAt(2 * i + 2, (GameSession) sb.objects[2]);
                FrameReleaser.setPosition(ActorStateUpdater.getWidthValue(le), (short) (getLength(lb) + FrameReleaser.getExtent(lb)), le);
                FrameReleaser.setActive(false, lc);
                FrameReleaser.setPosition(ActorStateUpdater.getWidthValue(la), (short) (getLength(le) + FrameReleaser.getExtent(le)), la);
            }
        }

        // The second pass moves content. With one empty slot and marker i at 0, slot i takes
        // marker 1 and value 29, slot 2 drops to 0, and the blocks of slot i and slot 2 are
        // relocated into each other's positions.
        for (int i = 0; i < 3; i++) {
            if (ActorStateUpdater.countEmptySlots(sb) == 1 && ((int[]) sb.objects[7])[i] == 0) {
                // Slot 2 is the source of the move, so it is never the destination.
                if (i == 2) {
                    continue;
                }

                ((int[]) sb.objects[7])[2] = 0;
                ((int[]) sb.objects[7])[i] = 1;
                CodeEmitter.setIntAt(2, 0, sb);
                TextBuffer text = null;
                CodeEmitter.setIntAt(i, 29, sb);

                if (i == 0) {
                    text = (TextBuffer) sb.objects[3];
                } else {
                    text = (TextBuffer) sb.objects[4];
                }

                CodeEmitter.relocateBlock(2, text, sb);
                CodeEmitter.relocateBlock(i, (TextBuffer) sb.objects[5], sb);

                if (i == 0) {
                    text = (TextBuffer) sb.objects[3];
                    // Swapping the references keeps objects[3], objects[4] and objects[5] matched
                    // to the slots their blocks were just relocated to.
                    sb.objects[3] = (TextBuffer) sb.objects[5];
                    sb.objects[5] = text;
                } else {
                    text = (TextBuffer) sb.objects[4];
                    sb.objects[4] = (TextBuffer) sb.objects[5];
                    sb.objects[5] = text;
                }
            } else if ((ActorStateUpdater.countEmptySlots(sb) == 2 && ((int[]) sb.objects[7])[i] == 1)) {
                // With two empty slots, the content collapses into slot 0, so slot 0 itself is
                // skipped. Markers become 1, 0, 0 and the int values become 29, 0, 0.
                if (i == 0) {
                    continue;
                }

                ((int[]) sb.objects[7])[0] = 1;
                ((int[]) sb.objects[7])[1] = 0;
                ((int[]) sb.objects[7])[2] = 0;

                TextBuffer text = null;
                CodeEmitter.setIntAt(0, 29, sb);
                CodeEmitter.setIntAt(1, 0, sb);
                CodeEmitter.setIntAt(2, 0, sb);

                if (i == 0) {
                    text = (TextBuffer) sb.objects[3];
                } else {
                    text = (TextBuffer) sb.objects[4];
                }

                // Slot 1 relocates objects[4] into block 0 and slot 2 relocates objects[5].
                if (i == 2) {
                    text = (TextBuffer) sb.objects[5];
                }

                CodeEmitter.relocateBlock(0, text, sb);
            }
        }

        // Sibling state for all three slots is refreshed only after the markers and buffers have
        // settled.
        ActorStateUpdater.updateSiblings(0, sb);
        ActorStateUpdater.updateSiblings(1, sb);
        ActorStateUpdater.updateSiblings(2, sb);

        GameSession le = (GameSession) sb.objects[2];
        GameSession le2 = (GameSession) sb.objects[2];
        short sx = makePair(ActorStateUpdater.getWidthValue(le2), getLength(le2))[0];
        GameSession lf = (GameSession) sb.objects[2];
        // x is kept. y is half of 340 minus the second component of makePair; for example, a value
        // of 200 gives (340 - 200) / 2 = 70.
        FrameReleaser.setPosition(sx, (short) ((340 - makePair(getDepth(lf), FrameReleaser.getExtent(lf))[1]) / 2), le);

        // When the selected slot ints[0] has a nonzero marker, node 8 is resized to that slot's
        // height plus 18 and moved 9 above it. For a slot of height 40, node 8 becomes 58 tall and
        // overhangs 9 on each side.
        if (((int[]) sb.objects[7])[sb.ints[0]] != 0) {
            le = (GameSession) sb.objects[2];
            le2 = FrameReleaser.getNodeAt(ActorStateUpdater.toFrameOffset(sb.ints[0]), le);
            short slotHeight = makePair(getDepth(le2), FrameReleaser.getExtent(le2))[1];

            lf = FrameReleaser.getNodeAt(8, (GameSession) sb.objects[2]);
            FrameReleaser.setSize(makePair(getDepth(lf), FrameReleaser.getExtent(lf))[0], (short) (slotHeight + 18), lf);
            FrameReleaser.setPosition(makePair(ActorStateUpdater.getWidthValue(lf), getLength(lf))[0], (short) (makePair(ActorStateUpdater.getWidthValue(le2), getLength(le2))[1] - 9), lf);

            GameSession lg = FrameReleaser.getNodeAt(1, lf);
            // Child node 1 of node 8 gets a y equal to node 8's second size component minus its
            // own.
            FrameReleaser.setPosition(makePair(ActorStateUpdater.getWidthValue(lg), getLength(lg))[0], (short) (makePair(getDepth(lf), FrameReleaser.getExtent(lf))[1] - makePair(getDepth(lg), FrameReleaser.getExtent(lg))[1]), lg);
        }

        BoardView.refreshChannels(sb);
    }

    /**
     * Recurses through objects[0] while mode is 4 and returns objects[1] of the first node whose
     * mode is not 4.
     */
    public static GameSession resolveTarget(GameSession sb) {
        if (sb.mode != 4) {
            return (GameSession) sb.objects[1];
        }

        return resolveTarget((GameSession) sb.objects[0]);
    }

    public static void drawPanel(GameSession sb) {
        // Only ints[2] values from 0 to 11 draw; any other value returns before the panel is
        // touched.
        if (sb.ints[2] <= -1 || sb.ints[2] >= 12) {
            return;
        }

        // The title is loaded from the table index computed for ints[2], written using the depth
        // of objects[26].objects[1], and attached to objects[26].
        TextBuffer title = new TextBuffer(FrameReleaser.loadEntry(FrameReleaser.computeIndex(sb.ints[2], false)));
        CodeEmitter.writeLine(title, getDepth((GameSession) ((GameSession) sb.objects[26]).objects[1]), (GameSession) ((GameSession) sb.objects[26]).objects[3]);
        FrameReleaser.attachStream(title, (GameSession) sb.objects[26]);

        GameSession itemSession = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];
        boolean flagged = ActorStateUpdater.hasFlag(sb.ints[2], itemSession);

        // Builds five rows. When the item session has flag ints[2], row i shows the name of the
        // entry's i-th item, taken from entry 67 plus its item id, or an empty string past the end
        // of the list. Without the flag, each row keeps a newly constructed TextBuffer.
        for (int i = 0; i < 5; i++) {
            TextBuffer rowText = new TextBuffer();

            if (flagged) {
                GameSession entries = (GameSession) ((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]).objects[10];
                GameSession entry = FrameReleaser.findById(sb.ints[2], entries);
                Vector list = (Vector) entry.objects[2];

                if (list.size() > i) {
                    GameSession item = (GameSession) list.elementAt(i);
                    rowText = FrameReleaser.loadEntry(67 + FrameReleaser.getItemId(item));
                } else {
                    rowText = FrameReleaser.stringToArray("");
                }
            }

            GameSession row = (GameSession) ActorStateUpdater.nextItem(12 + i, (GameSession) ((GameSession) sb.objects[1]).objects[0]);

            int style = 44;

            // The entry is looked up again whether or not the flag is set, so findById must yield
            // a node with a Vector at objects[2] for every index from 0 to 11.
            GameSession entries = (GameSession) ((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]).objects[10];
            GameSession entry = FrameReleaser.findById(sb.ints[2], entries);
            Vector list = (Vector) entry.objects[2];

            boolean rowHasValue = false;
            if (list.size() > i) {
                rowHasValue = hasValue((GameSession) list.elementAt(i));
            }

            // Style 44 is the default, and 45 marks a row whose item passes hasValue. The chosen
            // style resource becomes the row's parent.
            if (rowHasValue) {
                style = 45;
            }

            ActorStateUpdater.setParentNode((GameSession) ActorStateUpdater.nextItem(style, (GameSession) ((GameSession) sb.objects[1]).objects[0]), row);

            GameSession ln = (GameSession) row.objects[1];
            // Each row is given its own copy of the text before it is written and attached.
            TextBuffer copy = new TextBuffer(rowText);
            CodeEmitter.writeLine(copy, getDepth(ln), (GameSession) row.objects[3]);

            FrameReleaser.attachStream(copy, row);
        }

        FrameReleaser.setActive(true, (GameSession) sb.objects[25]);

        itemSession = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];

        if (ActorStateUpdater.hasFlag(sb.ints[2], itemSession)) {
            GameSession entries = (GameSession) ((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]).objects[10];
            GameSession entry = FrameReleaser.findById(sb.ints[2], entries);
            int value = FrameReleaser.getValue(entry);

            // Values -1 and 6 hide nodes 18, 20 and 21 and return early, leaving objects[25]
            // active.
            if (value == -1 || value == 6) {
                FrameReleaser.setActive(false, (GameSession) sb.objects[21]);
                FrameReleaser.setActive(false, (GameSession) sb.objects[18]);
                FrameReleaser.setActive(false, (GameSession) sb.objects[20]);
                return;
            }

            // The image resource index is 25 plus value; for example, value 2 picks resource 27.
            short[] image = (short[]) ActorStateUpdater.nextItem(25 + value, (GameSession) ((GameSession) sb.objects[1]).objects[0]);

            FrameReleaser.setActive(true, (GameSession) sb.objects[18]);
            FrameReleaser.setVector(image, (GameSession) sb.objects[18]);

            GameSession lm = (GameSession) sb.objects[21];
            FrameReleaser.setParent(CodeEmitter.getValueFor(value, 0, (GameSession) sb.objects[4]), lm);

            FrameReleaser.setActive(true, (GameSession) sb.objects[21]);

            GameSession lf = (GameSession) sb.objects[21];
            // Centers objects[21] by depth within objects[28]; depths of 120 and 40 give x = (120
            // - 40) / 2 = 40.
            FrameReleaser.setPosition((short) ((getDepth((GameSession) sb.objects[28]) - getDepth((GameSession) sb.objects[21])) / 2), (short) 0, lf);

            itemSession = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];
            FrameReleaser.resolveIndex(CodeEmitter.seekTo(sb.ints[2], itemSession), (GameSession) sb.objects[20]);
        } else {
            // Without the flag, objects[25] stays active only when isRowReady holds.
            if (!CodeEmitter.isRowReady(sb)) {
                FrameReleaser.setActive(false, (GameSession) sb.objects[25]);
            }

            FrameReleaser.setActive(false, (GameSession) sb.objects[21]);
            FrameReleaser.setActive(false, (GameSession) sb.objects[18]);
            FrameReleaser.setActive(false, (GameSession) sb.objects[20]);
        }
    }

    /**
     * Returns objects[0] as a byte array for every mode.
     */
    public static byte[] getBytes(GameSession sb) {
        if (sb.mode != 213) {
            return (byte[]) sb.objects[0];
        }

        return (byte[]) sb.objects[0];
    }
}
