/*
 * Works on GameSession nodes through their objects, ints and flags slots, usually choosing
 * behaviour by the node's mode. applyCorners lays out four panels around a rectangle, and
 * loadFromRecordStore sets up a byte buffer from the record store (checked with a CRC) or
 * allocates a fresh one. canSelect passes input down child nodes, and applyOperation copies values
 * between a frame and an instance. rebuildChildNode replaces a screen's child node, updateSlot
 * refreshes slot icons, and resumeDecoding reads objects in stages kept in the node's delay field.
 * The public static fields hold shared state, and resumeDecoding reads ready.
 */
import java.util.Vector;
import javax.microedition.rms.RecordStore;

public final class BoardView {
    /**
     * State values that loadFromRecordStore writes to record.state; a passed checksum also stores
     * 1, which equals STATE_RUNNING.
     */
    public static final short STATE_LOADING = 0;
    public static final short STATE_RUNNING = 1;
    /**
     * Source types matched against the low byte of record.index in loadFromRecordStore; any other
     * value leaves state and buffer untouched.
     */
    public static final short TYPE_RMS = 0;
    public static final short TYPE_DEFAULT = 1;
    public static final short TYPE_FILE = 2;

    public static clue primaryClue;
    public static Object sharedLock;
    public static Viewport viewport;
    public static short selectedIndex;
    public static clue secondaryClue;
    // When set, a garbage collection is requested after decoding.
    public static boolean ready;
    public static int[] values;
    public static GameSession rootNode;
    public static GameSession focusNode;
    public static int tick;
    public static GameSession pendingNode;

    /**
     * Surrounds the rectangle x, y, width, height with four panels taken from objects[5] of a
     * mode-156 node, and sizes the panel at the same index in objects[4] to match with a one-unit
     * parity correction. Top and bottom panels span the full depth of objects[2]. The left panel
     * is x wide, and the right panel takes the depth left past x+width. If state or delay is zero,
     * the four panels are switched off instead.
     */
    public static final void applyCorners(final short x, final short y, final short width, final short height, final GameSession frame) {

        // Any other mode passes the same rectangle on to the node in objects[5], so the layout
        // applies to the first mode-156 node along that chain.
        if (frame.mode != 156) {
            applyCorners(x, y, width, height, (GameSession) frame.objects[5]); return;
        }

        // A mode-156 node without a panel array is left unchanged.
        if ((GameSession[]) frame.objects[5] == null) {
            return;
        }

        // Panels are shown only when both state and delay are nonzero; if either is zero, the else
        // branch hides all four.
        if (frame.state != 0 && frame.delay != 0) {

            BoardContext.setActive(true, ((GameSession[]) frame.objects[5])[0]);
            BoardContext.setPosition((short) 0, (short) 0, ((GameSession[]) frame.objects[5])[0]);
            // The top panel starts at 0,0 and has the depth of objects[2] as its width and y as
            // its height, so it covers everything above the rectangle.
            BoardContext.setSize(getDepth((GameSession)frame.objects[2]), y, ((GameSession[]) frame.objects[5])[0]);
            // Its partner in objects[4] gets the same size, but no position or parity shift,
            // unlike the other three partners.
            BoardContext.setSize(getDepth((GameSession)frame.objects[2]), y, ((GameSession[]) frame.objects[4])[0]);

            {
            	BoardContext.setActive(true, ((GameSession[]) frame.objects[5])[1]);
		        // The left panel starts at row y, is x wide and height tall, and sits against the
		        // rectangle's left edge.
		        BoardContext.setPosition((short) 0, y, ((GameSession[]) frame.objects[5])[1]);
		        BoardContext.setSize(x, height, ((GameSession[]) frame.objects[5])[1]);

			    // An odd coordinate pulls the partner panel up by one and makes it one taller,
			    // e.g. y=7 gives s1=-1 and a height of height+1. A negative odd value gives +1,
			    // since Java % keeps the sign.
			    final short s1 = (short) -(y % 2);

                BoardContext.setPosition((short) 0, s1, ((GameSession[]) frame.objects[4])[1]);
		        BoardContext.setSize(x, (short) (height - s1), ((GameSession[]) frame.objects[4])[1]);
            }

            {
            	BoardContext.setActive(true, ((GameSession[]) frame.objects[5])[2]);
			    BoardContext.setPosition((short) 0, (short) (y + height), ((GameSession[]) frame.objects[5])[2]);
                // The third panel fills what is left below the first two, e.g. extent 100, y
                // 20, height 30 gives y=50 and height 50.
                BoardContext.setSize(getDepth((GameSession)frame.objects[2]), (short) (BoardContext.getExtent((GameSession)frame.objects[2]) - y - height), ((GameSession[]) frame.objects[5])[2]);

                // Same parity correction for the bottom edge y+height: a sum of 51 gives s2 = -1,
                // so the partner starts one higher and is one taller than the panel.
                final short s2 = (short) -((y + height) % 2);

		        BoardContext.setPosition((short) 0, s2, ((GameSession[]) frame.objects[4])[2]);
		        BoardContext.setSize(getDepth((GameSession)frame.objects[2]), (short) (BoardContext.getExtent((GameSession)frame.objects[2]) - y - height - s2), ((GameSession[]) frame.objects[4])[2]);
            }

            {
            	BoardContext.setActive(true, ((GameSession[]) frame.objects[5])[3]);
			    // The fourth panel sits beside the second, starting at x+width and taking the
			    // remaining width.
			    BoardContext.setPosition((short) (x + width), y, ((GameSession[]) frame.objects[5])[3]);
			    BoardContext.setSize((short) (getDepth((GameSession)frame.objects[2]) - x - width), height, ((GameSession[]) frame.objects[5])[3]);

                // The right partner is corrected on both axes. With x 10 and width 5, s3 is -1, so
                // it shifts left by one and is one wider. An odd y also shifts it up by one and
                // makes it one taller.
                final short s3 = (short) -((x + width) % 2);
                final short s4 = (short) -(y % 2);

		        BoardContext.setPosition(s3, s4, ((GameSession[]) frame.objects[4])[3]);
		        BoardContext.setSize((short) (getDepth((GameSession)frame.objects[2]) - x - width - s3), (short) (height - s4), ((GameSession[]) frame.objects[4])[3]);
            }

        } else {
            // Hiding changes only the four panels in objects[5]; the partners in objects[4] keep
            // their settings.
            for (int i = 0; i < 4; i++) {
		        BoardContext.setActive(false, ((GameSession[]) frame.objects[5])[i]);
            }
        }
    }

    /**
     * Builds a new TextBuffer from buildTable applied to the value CodeEmitter gives for the
     * spacing of the objects[1] node. It then returns whatever ActorStateUpdater.buildPair
     * produces from that buffer and frame.
     */
    public static final TextBuffer createSnapshot(final GameSession frame) {
        final TextBuffer buffer = new TextBuffer(buildTable(CodeEmitter.getValueFor(ActorStateUpdater.getSpacing((GameSession)frame.objects[1]), frame)));
        return ActorStateUpdater.buildPair(buffer, frame);
    }

    /**
     * Replaces the buffer's contents with a zero-terminated copy of part of the given array.
     */
    public static final void setShortArray(final short[] source, final int start, final int count, final TextBuffer text) {
        // When the buffer already holds source itself, reallocating would discard the data to be
        // copied, so the call does nothing and no terminator is added.
        if (text.objects == source) {
            return;
        }

        text.objects = null;
        // One extra element holds the terminator, e.g. count 5 gives length 6 with index 5 set to
        // 0.
        text.objects = new short[count + 1];
        copyShorts(text.objects, source, 0, start, count);
        text.objects[text.objects.length - 1] = 0;
    }

    /**
     * Prepares the session's byte buffer, either loaded from the record store
     * (checksum-verified) or freshly allocated.
     */
    public static final void loadFromRecordStore(final TextBuffer recordName, final byte mode, final int length, final boolean isRead, final GameSession record) {
        // Every call stores a fresh 4-byte array in objects[1] and the mode in index. It also sets
        // ints[3] to -1, which makes the record-store size lookup below run.
        record.objects[1] = new byte[4];
        record.index = mode;
        record.ints[3] = -1;

        // Keeps a TextBuffer built from recordName in objects[2]; both the store name and the
        // later record access use it.
        record.objects[2] = new TextBuffer(recordName);

        switch ((byte) record.index) {
            case TYPE_RMS:
                // Always true on this path, because ints[3] was set to -1 just above.
                if (record.ints[3] < 0) {

                    RecordStore recordStore = null;
                    final TextBuffer storeName = (TextBuffer) record.objects[2];
                    int size = 0;

					try {
	                    // The store name is the buffer's characters up to the first zero. The
	                    // second argument true makes the record store be created if it does not
	                    // exist.
	                    recordStore = RecordStore.openRecordStore(readString(storeName, 0, CodeEmitter.lengthZeroTerminated(storeName.objects)), true);
                        final int nextId = recordStore.getNextRecordID();
                        // Reads the size of the record with the highest id handed out so far; any
                        // exception leaves size at 0.
                        size = recordStore.getRecordSize(nextId - 1);
					} catch ( Exception e ) {}
					// Closing is attempted on its own, so the store is released even when the size
					// lookup threw; close errors are ignored.
					try {
						if (recordStore != null) {
							recordStore.closeRecordStore();
						}
					} catch ( Exception e ) {}

                    // A zero size leaves ints[3] at -1. This happens with an empty record, or when
                    // an exception left size at 0.
                    if (size > 0) {
                        record.ints[3] = size;
                    }

                }
                int offset = 0;
                record.ints[0] = record.ints[3];

                // A buffer is allocated only for a positive size. It is then replaced by whatever
                // array accessRecordStore returns.
                if (record.ints[0] > 0) record.objects[0] = new byte[record.ints[0]];

                int skip = -1;
                if (((byte[])record.objects[0]) != null) {
                    // A null result here leaves skip at -1, and the state becomes STATE_LOADING.
                    record.objects[0] = BoardContext.accessRecordStore((TextBuffer) record.objects[2], null, 0, false);

                    if (((byte[])record.objects[0]) != null) {
                        // ints[0], ints[3] and ints[2] all take the length of the data actually
                        // read. ints[1] is set to getRowCount, and the checksum step sets it back
                        // to this value afterwards.
                        record.ints[0] = ((byte[])record.objects[0]).length;
                        record.ints[3] = record.ints[0];
                        record.ints[2] = record.ints[0];
                        offset = record.ints[0];
                        skip = offset;
                        record.ints[1] = BoardContext.getRowCount();
                    }
                }

                if (skip != -1) {
                    boolean result = false;

                    // The check runs only when the data is longer than getRowCount; otherwise
                    // result stays false. The CRC covers bytes from getRowCount up to ints[2],
                    // e.g. 8 and 108 check 100 bytes. It is compared with the int readInt returns
                    // while ints[1] is 0.
                    if (record.ints[3] > BoardContext.getRowCount()) {
                        record.ints[1] = 0;
                        result = (int) (crc32((byte[])record.objects[0], BoardContext.getRowCount(), record.ints[2] - BoardContext.getRowCount())) == CodeEmitter.readInt(record);
                        record.ints[1] = BoardContext.getRowCount();

                    }
                    // A passed check gives state 1 (STATE_RUNNING); a failed or skipped check
                    // gives 0.
                    record.state =  result ? (short) 1 : 0;

                } else record.state = STATE_LOADING;
                return;
            case TYPE_DEFAULT:
            case TYPE_FILE:
                // Default and file sources start empty. The buffer is getRowCount plus length
                // bytes, e.g. 8 + 100 = 108, and ints[1], ints[2] and ints[3] all start at
                // getRowCount.
                record.ints[1] = BoardContext.getRowCount();
                record.ints[0] = record.ints[1] + length;

                record.objects[0] = new byte[record.ints[0]];

                record.ints[3] = record.ints[1];
                record.ints[2] = record.ints[1];

                record.state = STATE_RUNNING;
                return;
        }
    }

    /**
     * Decides by mode whether op is handled. Container modes pass op to child nodes in their
     * objects slots, some modes fall back to a pending event, and any mode not listed returns
     * false.
     */
    public static final boolean canSelect(final int op, final GameSession frame) {
        boolean handled = false;

        switch (frame.mode) {
            case 5:

                // Modes 5 and 168 pass op on only while the child in objects[12] has a nonzero
                // delay; otherwise they return false.
                return (handled = ((GameSession) frame.objects[12]).delay != 0 && canSelect(op, (GameSession) frame.objects[12]));

            case 168:

                return handled = ((GameSession) frame.objects[12]).delay != 0 && canSelect(op, (GameSession) frame.objects[12]);

            case 61:

                return canSelect(op, (GameSession) frame.objects[17]);

            case 123:

                // Mode 123 refuses every op while objects[5].ints[0] is nonzero. Otherwise ops 3
                // and 4 trigger actions 33 and 34 and count as handled, and every other op returns
                // false.
                if (((GameSession) frame.objects[5]).ints[0] != 0) {
                    return false;
                }

                switch (op) {
                    case 3:
                        checkAction(33, frame);
                        return true;
                    case 4:
                        checkAction(34, frame);
                        return true;
                }

                return false;

            case 14:

                // Only when objects[21].ints[1] is 3 does mode 14 try children: objects[12] (if
                // its delay is nonzero), then objects[21], then objects[13], stopping at the first
                // that handles op.
                if (((GameSession) frame.objects[21]).ints[1] == 3) {
                    handled = ((GameSession) frame.objects[12]).delay != 0 && canSelect(op, (GameSession) frame.objects[12]);
                    if (!handled) {
                        handled = canSelect(op, (GameSession) frame.objects[21]);
                    }
                    if (!handled) {
                        handled = canSelect(op, (GameSession) frame.objects[13]);
                    }
                }

                // Same as handled || hasPendingEvent, so the pending event is consulted only when
                // no child handled op.
                return !(!handled && !ActorStateUpdater.hasPendingEvent(op, frame));

            case 63:

                // With a nonzero delay, mode 63 accepts every op, but ops 1, 2, 5 and 6 must also
                // pass isLegal with -120. A zero delay accepts nothing.
                if (frame.delay != 0) {
                    if (op == 1 || op == 2 || op == 5 || op == 6) {
                        return isLegal((GameSession) frame.objects[2], -120, op, (GameSession) frame.objects[5]);
                    }
                    return true;
                }

                return false;

            case 66:

                return canSelect(op, (GameSession) frame.objects[17]);

            case 115:
            case 116:
            case 120:
            case 137:
            case 184:
            case 201:
                return ActorStateUpdater.hasPendingEvent(op, frame);
        }

        return false;
    }

    /**
     * Moves values by instance mode. When isInitializer is true, data flows from frame into
     * instance; when it is false, instance values are read back into frame. Actions not handled
     * here go to ActorStateUpdater.applyLayout.
     */
    public static final void applyOperation(final int action, final boolean isInitializer, final GameSession frame, final GameSession instance) {

        switch (instance.mode) {

            case 2:
            case 7:
            case 13:
            case 19:

            case 38:
            case 40:

            case 56:

            case 63:

            case 67:
            case 77:
            case 83:

            case 102:

            case 118:

            case 121:
            case 123:
            case 126:

            case 142:
            case 143:
            case 153:
            case 156:

            case 172:

            case 176:
            case 182:
            case 186:

            case 200:

            case 208:
            case 215:
            case 216:

            case 229:
            case 234:
                // Every mode listed above ignores the call entirely.
                return;

            case 177:

                // For mode 177 and action 8, slots 0-2 of the frame's int array hold base
                // components and slots 4-6 hold offsets. The offsets are added only when the low
                // byte of delay is nonzero.
                switch(action) {
                    case 8:
                            if (isInitializer) {
                                final int[] frameValues = (int[])frame.objects[1];
                                short[] rgb = new short[3];

                                if ((byte)frame.delay != 0) {
                                    // Each sum is cut to its low byte and masked to 0..255, e.g.
                                    // 250 + 10 = 260 stores 4.
                                    rgb[0] = (short)((byte)(frameValues[0] + frameValues[(4 + 0)]) & 255);
                                    rgb[1] = (short)((byte)(frameValues[1] + frameValues[(4 + 1)]) & 255);
                                    rgb[2] = (short)((byte)(frameValues[2] + frameValues[(4 + 2)]) & 255);
                                } else {
                                    rgb[0] = (short)((byte)frameValues[0] & 255);
                                    rgb[1] = (short)((byte)frameValues[1] & 255);
                                    rgb[2] = (short)((byte)frameValues[2] & 255);
                                }

                                BoardContext.setVector(rgb, instance);
                            } else {
                                // Reading back stores the instance's current components as offsets
                                // in slots 4-6 and leaves base slots 0-2 unchanged.
                                final short[] rgb = getRowData(instance);
                                final int[] frameValues = (int[])frame.objects[1];
                                frameValues[(4 + 0)] = rgb[0];
                                frameValues[(4 + 1)] = rgb[1];
                                frameValues[(4 + 2)] = rgb[2];
                            }
                        break;
                    default:
                        ActorStateUpdater.applyLayout(action, isInitializer, frame, instance);
                }

                break;

            case 68:

            case 140:

            case 188:
                ActorStateUpdater.applyLayout(action, isInitializer, frame, instance);
                break;

            case 139:

                // Action 7 follows the same base-plus-offset scheme for one value. Slot 0 is the
                // base, and slot 4 is added when delay's low byte is nonzero; the result goes into
                // instance.objects[4] and setAmount. Reading back stores instance.ints[0] in slot
                // 4.
                switch (action) {
                    case 7:
                        if (isInitializer) {
                            final int[] amount = (int[])instance.objects[4];
                            for (int i = 0; i < 1; i++) {
                                amount[i] = ((int[])frame.objects[1])[i];
                                if ((byte)frame.delay != 0) {
                                    amount[i] += ((int[])frame.objects[1])[(4 + i)];
                                }
                            }

                            BoardContext.setAmount(amount[0], instance);
                        } else {
                            final int[] amount = new int[1];
                            amount[0] = (instance).ints[0];
                            for (int i = 0; i < 1; i++) {
                                ((int[])frame.objects[1])[(4 + i)] = amount[i];
                            }
                        }

                        break;
                    default:
                        ActorStateUpdater.applyLayout(action, isInitializer, frame, instance);
                }

                break;

            default:

                if (isInitializer) {
                    switch (action) {
                        case 14:
                            final short[] bounds = CodeEmitter.getBounds(frame);
                            final short newX = bounds[(0 + 0)];
                            final short newY = bounds[(0 + 1)];
                            final short width = bounds[(0 + 2)];
                            final short height = bounds[(0 + 3)];
                            // The old position is captured before setBounds, so moveBy shifts by
                            // the difference between the new and old origin, e.g. from 10,20 to
                            // 15,18 the move is 5,-2.
                            final short oldX = (instance).x;
                            final short oldY = (instance).y;
                            BoardContext.setBounds(newX, newY, width, height, instance);
                            BoardContext.moveBy((short)(newX - oldX), (short)(newY - oldY), instance);
                            return;
                    }
                } else {
                    switch (action) {
                        case 14:

                            // The reverse of the initializer path: x, y, level and index are
                            // stored as the frame's bounds.
                            CodeEmitter.storeBounds((instance).x, (instance).y, (instance).level, (instance).index, frame);
                            return;
                    }
                }


                // Reached by every action except 14, which returns on both paths.
                ActorStateUpdater.applyLayout(action, isInitializer, frame, instance);
        }

    }

    /**
     * Returns the child's far edge (its value plus its depth) measured from the value of node's
     * stream. A child at 10 with depth 30 and a stream at 5 gives 35, truncated to short.
     */
    public static final short computeOffset(final GameSession node) {
        final GameSession info = getChild(node);
        return (short) (BoardContext.getValue(info) + getDepth(info) - BoardContext.getValue(BoardContext.getStream(node)));
    }

    /**
     * Resets the layout first, then stores in objects[15] the child that lookupChild returns for
     * -1 from objects[6].
     */
    public static final void attachSubState(final GameSession node) {
        ActorStateUpdater.resetLayout(node);
        final GameSession newState = (GameSession) ActorStateUpdater.lookupChild(-1, (GameSession) node.objects[6]);
        node.objects[15] = newState;
    }

    public static final void refreshChildren(final GameSession node) {
        // ints[0] acts as the entry count and must not exceed the length of the objects[0] array.
        for (int i = 0; i < node.ints[0]; i++) {
            updateState(false, ((GameSession[]) node.objects[0])[i]);
        }
    }

    /**
     * Releases any child in objects[21] and builds a new one. Its mode and the screen slots it
     * receives depend on id. It then initialises the child and refreshes the screen layout.
     */
    public static final void rebuildChildNode(final int id, final GameSession screen) {
        final boolean hadChild = (GameSession) screen.objects[21] != null;

        if ((GameSession) screen.objects[21] != null) {
            BoardContext.releaseNode((GameSession) screen.objects[21]);
            screen.objects[21] = null;
        }

        // Ids other than 1, 2, 4, 5, 9, 10 and 11 leave objects[21] null when initNode is called.
        switch (id) {
            case 1:
                screen.objects[21] = new GameSession(screen, (GameSession) screen.objects[12], (GameSession) screen.objects[19], (GameSession) screen.objects[14], (GameSession) screen.objects[20], (GameSession) screen.objects[13], (GameSession) screen.objects[17], 83);
                break;

            case 2:
                screen.objects[21] = new GameSession(screen, (GameSession) screen.objects[12], (GameSession) screen.objects[19], (GameSession) screen.objects[14], (GameSession) screen.objects[20], (GameSession) screen.objects[13], (GameSession) screen.objects[17], 142);
                break;

            case 4:
                // Id 4 passes slots 17, 16 and 13 in that order, where ids 1 and 2 pass 20, 13 and
                // 17.
                screen.objects[21] = new GameSession(screen, (GameSession) screen.objects[12], (GameSession) screen.objects[19], (GameSession) screen.objects[14], (GameSession) screen.objects[17], (GameSession) screen.objects[16], (GameSession) screen.objects[13], 123);
                break;

            case 10:
                screen.objects[21] = new GameSession(screen, (GameSession) screen.objects[12], (GameSession) screen.objects[19], (GameSession) screen.objects[14], (GameSession) screen.objects[13], 153);
                break;

            case 9:
                screen.objects[21] = new GameSession(screen, (GameSession) screen.objects[12], (GameSession) screen.objects[19], (GameSession) screen.objects[14], (GameSession) screen.objects[13], 200);
                break;

            case 5:
                screen.objects[21] = new GameSession(screen, (GameSession) screen.objects[12], (GameSession) screen.objects[19], (GameSession) screen.objects[14], (GameSession) screen.objects[13], 216);
                break;

            case 11:
                screen.objects[21] = new GameSession(screen, (GameSession) screen.objects[12], (GameSession) screen.objects[19], (GameSession) screen.objects[14], (GameSession) screen.objects[18], (GameSession) screen.objects[17], (GameSession) screen.objects[13], 13);
                break;
        }

        initNode((GameSession) screen.objects[21]);
        ActorStateUpdater.refreshLayout(screen);

        // Only a replaced child node is dispatched right away.
        if (hadChild) {
            ActorStateUpdater.dispatchOpcode((GameSession) screen.objects[21]);
        }
    }

    /**
     * Turns each of length shorts from offset on into a char. offset + length must not exceed the
     * array length, or indexing throws; zero values are copied like any other.
     */
    public static final String readString(final TextBuffer buf, int offset, final int length) {
        char[] chars = null;
        chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char)buf.objects[offset++];
        }
        return new String(chars);
    }

    public static final void updateSlot(final int slot, final GameSession board) {

        {

            // ints[0] and ints[1] of the slot entry hold type numbers plus one, so 0 gives -1,
            // meaning no icon.
            final int buildType = ((GameSession[]) board.objects[16])[slot].ints[0] - 1;
            final boolean[] buildings = (boolean[]) ((GameSession)((GameSession)CodeEmitter.getRoot().objects[10]).objects[12]).objects[1];

            // Stored values 1 to 6 select building types 0 to 5, while 0 and values above 6 clear
            // value 1. Variant 1 is chosen when flags[3] is set and the root's building entry for
            // the type is false.
            if (buildType != -1 && buildType < 6) {
                setNodeValue(1, CodeEmitter.getSlotIcon(buildType, !buildings[buildType] && board.flags[3] != 0 ? 1 : 0, (GameSession) board.objects[4]), ((GameSession[]) board.objects[16])[slot]);
            } else setNodeValue(1, null, ((GameSession[]) board.objects[16])[slot]);

            final int unitType = ((GameSession[]) board.objects[16])[slot].ints[1] - 1;
            final boolean[] units = (boolean[]) ((GameSession)((GameSession)CodeEmitter.getRoot().objects[10]).objects[12]).objects[2];

            if (unitType != -1 && unitType < 9) {
                // Unit frames come in pairs, e.g. type 3 uses index 6 or 7. It takes the even
                // index when flags[3] is set and the unit entry is false, and the odd index
                // otherwise.
                final GameSession unitFrame = ((GameSession[]) ((GameSession) board.objects[18]).objects[3])[unitType * 2 + (!units[unitType] && board.flags[3] != 0 ? 0 : 1)];
                final GameSession unitIcon = ((GameSession[]) ((GameSession) board.objects[18]).objects[4])[unitType];
                BoardContext.processChild(unitFrame, unitIcon);
                setNodeValue(2, unitIcon, ((GameSession[]) board.objects[16])[slot]);
            } else setNodeValue(2, null, ((GameSession[]) board.objects[16])[slot]);
        }

    }

    public static final boolean isRecordReady(final GameSession loc) {
        return BoardContext.isUnblocked((GameSession)((GameSession)loc.objects[2]).objects[7]);
    }

    /**
     * ints[0] is incremented before storing, so it ends as the index of the last entry and index 0
     * is never written here. For example, ints[0] 0 stores the id at index 1.
     */
    public static final void appendInt(final int id, final GameSession loc) {
        ((int[])loc.objects[0])[++loc.ints[0]] = id;
    }

    /**
     * Visits each entry of the vector in objects[10].objects[3]. Entries whose kind is not 6 fill
     * slots for the child that findChildById returns. When objects[11] is null, they also fill
     * slots for that child's selected row if its index is not -1. Finally, every sub-item with
     * nonzero delay is invalidated.
     */
    public static final void refreshVectorItems(final GameSession loc) {
        final Vector v = (Vector)((GameSession)loc.objects[10]).objects[3];

        for (int i = 0; i < v.size(); i++) {
            final GameSession entry = (GameSession)v.elementAt(i);
            final int id = BoardContext.getKind(entry);
            if (id != 6) {
                final GameSession child = ActorStateUpdater.findChildById(id, (GameSession) loc.objects[10]);
                fillSlots(BoardContext.getKind((GameSession)child.objects[1]), ((int[])((GameSession)child.objects[1]).objects[2])[3]);

                if ((GameSession) loc.objects[11] == null) {
                    final GameSession sibling = ActorStateUpdater.findChildById(id, (GameSession) loc.objects[10]);
                    if (((GameSession)sibling.objects[1]).ints[0] != -1) {
                        // The selected index ints[0] picks a row of the int[][] table, and column
                        // 7 of that row is passed to fillSlots.
                        fillSlots(BoardContext.getKind((GameSession)sibling.objects[1]), ((int[][])((GameSession)sibling.objects[0]).objects[1])[((GameSession)sibling.objects[1]).ints[0]][7]);
                    }
                }
            }

            final Vector subVector = (Vector) entry.objects[2];
            for (int j = 0; j < subVector.size(); j++) {
                if (((GameSession)subVector.elementAt(j)).delay != 0) {
                    BoardContext.invalidate((GameSession)subVector.elementAt(j));
                }
            }
        }


    }

    /**
     * Decodes in stages kept in the low byte of delay. Stage 1 seeks to the offset that state
     * picks, then moves to stage 2 or 3 depending on hasFlag. Stage 3 reads the header and
     * allocates arrays, and stage 4 reads the objects and ends at stage 6. Other stages only
     * prepare the node and clean up.
     */
    public static final void resumeDecoding(final GameSession loc) {

        {

            BoardContext.prepareNode((GameSession)loc.objects[0]);
            final GameSession data = (GameSession)((GameSession)loc.objects[0]).objects[1];

            if ((byte)loc.delay == 1) {
                CodeEmitter.seekTo(((int[])((GameSession)loc.objects[0]).objects[2])[loc.state], data);
            }

            // Reads in this call go through objects[1]; it is cleared again before returning,
            // whatever the stage.
            loc.objects[1] = data;

            if ((byte)loc.delay == 1) {
                loc.delay = (short)(CodeEmitter.hasFlag(loc) ? 2 : 3);
            }

            int objCount = 0;

            if ((byte)loc.delay == 3) {
                // The header holds three ints: a count of items to skip, the number of objects
                // (kept in ints[3]), and a second count whose array in objects[4] is dropped once
                // stage 4 ends.
                final int skipCount = CodeEmitter.readInt(loc);
                for (int i = 0; i < skipCount; i++) {
                    BoardContext.skipItem(loc);
                }

                objCount = loc.ints[3] = CodeEmitter.readInt(loc);
                loc.objects[3] = new Object[objCount];

                loc.ints[4] = CodeEmitter.readInt(loc);
                loc.objects[4] = new Object[loc.ints[4]];

                // ints[0] is the index of the next object to read, and the loop below advances it.
                loc.ints[2] = loc.ints[0] = 0;
                loc.delay = 4;
            }

            if ((byte)loc.delay == 4) {
                while (loc.ints[0] < objCount) {
                    ((Object[])loc.objects[3])[loc.ints[0]] = CodeEmitter.readValue((byte) 0, true, true, loc);
                    (loc.ints[0])++;
                }

                loc.ints[1] = 0;
                loc.objects[4] = null;
                loc.delay = 6;
            }

            loc.objects[1] = null;

        	if (ready) {
	            Runtime.getRuntime().gc();
        	}
        }

    }
}
