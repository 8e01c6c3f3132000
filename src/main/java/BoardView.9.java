/*
 * Static helpers that draw game nodes, lay them out, and save or load their state. The drawing
 * methods shift coordinates by the session origin (level, originY) and cut them to the clip
 * rectangle (index, limit, width, height). They then draw image regions or text lines through the
 * MIDP Graphics object held in objects[1]. The delay field links drawLines and drawClipped:
 * drawLines sets it to 1 for a line already inside the clip, and drawClipped skips its own
 * clipping when it is nonzero. storeRecords writes or reads a record that starts with a fixed
 * marker and a save counter, followed by each child. The text helpers work on zero-terminated
 * short buffers.
 */
import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class BoardView {
    public static clue primaryClue;
    public static Controller controller;
    public static short firstValue;
    public static short secondValue;
    public static clue secondaryClue;
    public static boolean flag;
    public static int[] firstTable;
    public static GameSession firstNode;
    public static GameSession secondNode;
    public static int counter;
    public static int[] secondTable;
    public static short[] shortTable;
    public static int[] thirdTable;
    public static int[] fourthTable;

    /**
     * True unless the node at objects[3] has ints[0] equal to 2, so objects[3] must hold a
     * GameSession.
     */
    public static boolean isOpen(GameSession gameSession) {
        return ((GameSession) gameSession.objects[3]).ints[0] != 2;
    }

    /**
     * Each branch returns, so one call visits exactly one container. Entries 6 and 5 and every
     * child receive the same flag value.
     */
    public static void updateChildren(boolean flag, GameSession gameSession) {
        // The same three steps run on a container chosen by mode: 61 uses objects[15], 184 uses
        // objects[19] and any other mode uses objects[17]. Entries 6 and 5 come first, then each
        // of the ints[1] children.
        switch (gameSession.mode) {
            case 61: {
                ActorStateUpdater.setReadyFlag(flag, (GameSession) ((GameSession) gameSession.objects[15]).objects[6]);
                ActorStateUpdater.setReadyFlag(flag, (GameSession) ((GameSession) gameSession.objects[15]).objects[5]);
                int count = ((GameSession) gameSession.objects[15]).ints[1];
                for (int i = 0; i < count; i++) {
                    ActorStateUpdater.setReadyFlag(flag, getChildAt(i, (GameSession) gameSession.objects[15]));
                }
                return;
            }
            case 184: {
                ActorStateUpdater.setReadyFlag(flag, (GameSession) ((GameSession) gameSession.objects[19]).objects[6]);
                ActorStateUpdater.setReadyFlag(flag, (GameSession) ((GameSession) gameSession.objects[19]).objects[5]);
                int count = ((GameSession) gameSession.objects[19]).ints[1];
                for (int i = 0; i < count; i++) {
                    ActorStateUpdater.setReadyFlag(flag, getChildAt(i, (GameSession) gameSession.objects[19]));
                }
                return;
            }
            default: {
                ActorStateUpdater.setReadyFlag(flag, (GameSession) ((GameSession) gameSession.objects[17]).objects[6]);
                ActorStateUpdater.setReadyFlag(flag, (GameSession) ((GameSession) gameSession.objects[17]).objects[5]);
                int count = ((GameSession) gameSession.objects[17]).ints[1];
                for (int i = 0; i < count; i++) {
                    ActorStateUpdater.setReadyFlag(flag, getChildAt(i, (GameSession) gameSession.objects[17]));
                }
                return;
            }
        }
    }

    /**
     * Draws part of the image in entry.objects[1], with x and y given relative to the session
     * origin. Bits 16 to 18 of flipMode hold the transform code passed to drawRegion. Anchor 20 is
     * Graphics.TOP | Graphics.LEFT, so regionX and regionY give the top-left corner on screen.
     */
    public static void drawClipped(GameSession entry, short x, short y, short srcX, short srcY, short width, short height, int flipMode, GameSession gameSession) {
        short drawX = (short) (x + gameSession.level);
        short drawY = (short) (y + gameSession.originY);
        // After the shift by 16 these bits are the Sprite transform codes 0 to 7, and codes 4 to 7
        // are the four that contain a quarter turn.
        int transform = flipMode & 0x70000;
        // rotated transforms swap the width and height of the drawn region
        boolean rotated = transform == 0x50000 || transform == 0x60000 || transform == 0x70000 || transform == 0x40000;
        short regionX = drawX;
        short regionY = drawY;
        short regionW;
        short regionH;
        if (rotated) {
            regionW = height;
            regionH = width;
        } else {
            regionW = width;
            regionH = height;
        }
        // A zero delay means the caller has not clipped yet, so the on-screen rectangle is
        // intersected with the clip. For example, with clip index 0 and width 100, a region from
        // 90 to 120 keeps 90 to 100, so regionW is 10.
        if (gameSession.delay == 0) {
            short clipX = gameSession.index;
            short clipY = gameSession.limit;
            int clipX2 = clipX + gameSession.width;
            int drawX2 = regionX + regionW;
            int clipY2 = clipY + gameSession.height;
            int drawY2 = regionY + regionH;
            if (clipX > regionX) {
                regionX = clipX;
            }
            if (clipY > regionY) {
                regionY = clipY;
            }
            if (clipX2 < drawX2) {
                drawX2 = clipX2;
            }
            if (clipY2 < drawY2) {
                drawY2 = clipY2;
            }
            regionW = (short) (drawX2 - regionX);
            regionH = (short) (drawY2 - regionY);
        }
        // An empty intersection returns before the clip is set, so nothing is drawn and the
        // Graphics clip is left as it was.
        if (regionW <= 0 || regionH <= 0) {
            return;
        }
        // The two checks choose, for each source axis, whether the trimmed pixels are counted from
        // the far edge of the source rectangle.
        boolean flipHorizontal = CodeEmitter.isSpecialMode(flipMode);
        boolean flipVertical = isTypeValid(flipMode);
        int sourceX;
        int sourceY;
        // The source offset is measured from the image origin (srcX, srcY). On a mirrored axis
        // the trim comes from the opposite edge. For example, with drawX 10, width 20 and a clip
        // edge at 25, the right 5 pixels are cut, so sourceX is srcX + 5.
        if (rotated) {
            if (flipHorizontal) {
                sourceX = srcX + (drawY + width - (regionY + regionH));
            } else {
                sourceX = srcX + (regionY - drawY);
            }
            if (flipVertical) {
                sourceY = srcY + (drawX + height - (regionX + regionW));
            } else {
                sourceY = srcY + (regionX - drawX);
            }
        } else {
            if (flipHorizontal) {
                sourceX = srcX + (drawX + width - (regionX + regionW));
            } else {
                sourceX = srcX + (regionX - drawX);
            }
            if (flipVertical) {
                sourceY = srcY + (drawY + height - (regionY + regionH));
            } else {
                sourceY = srcY + (regionY - drawY);
            }
        }
        // The clip is narrowed to the drawn region before drawRegion runs. drawRegion takes the
        // source size before rotation, so for rotated transforms the width and height are swapped
        // back.
        FrameReleaser.setClipRegion((int) regionX, (int) regionY, (int) regionW, (int) regionH, gameSession);
        ((Graphics) gameSession.objects[1]).drawRegion((Image) entry.objects[1], sourceX, sourceY, rotated ? regionH : regionW, rotated ? regionW : regionH, (flipMode & 0x70000) >>> 16, regionX, regionY, 20);
    }

    public static short getBoundsHeight(GameSession gameSession) {
        // Only mode 64 reports delay as its height.
        if (gameSession.mode != 64) {
            return gameSession.height;
        }
        return gameSession.delay;
    }

    /**
     * Draws the lines from firstLine up to lineCount - 1 of a wrapped text. Each lineOffsets entry
     * packs the inclusive end index in its high 16 bits and the start index in its low 16 bits.
     * Lines wholly above the clip are skipped, and drawing stops once a line starts below the clip
     * bottom.
     */
    public static void drawLines(TextBuffer textBuffer, int[] lineOffsets, int lineCount, short x, short y, short width, short height, int firstLine, GameSession data, byte alignment, short[] lineWidths, GameSession gameSession) {
        if (data == null) {
            return;
        }
        int pixelsPerLine = FrameReleaser.getLineHeight((GameSession) data.objects[4]);
        // The first line is treated as trailingPixels tall, and every later line as pixelsPerLine
        // tall.
        int trailingPixels = pixelsPerLine - FrameReleaser.readByte2(data);
        short effectiveX = (short) (x + gameSession.level);
        short effectiveY = (short) (y + gameSession.originY);
        boolean withinClipWidth = effectiveX >= gameSession.index && (short) (effectiveX + width - 1) <= (short) (gameSession.index + gameSession.width - 1);
        int minClipY = gameSession.limit;
        short maxClipY = (short) (gameSession.limit + gameSession.height - 1);
        short clipYBottom = (short) (effectiveY + height - 1);
        int clipDiff = minClipY - effectiveY;
        int startLineIndex = firstLine;
        int currentEffectiveY = effectiveY;
        // When the box starts above the clip top, whole lines hidden by the overlap are skipped.
        // For example, with pixelsPerLine 12, trailingPixels 10 and clipDiff 30, startLineIndex is
        // firstLine + 1 + 20 / 12, that is firstLine + 2. The first visible line is then treated
        // as full height.
        if (clipDiff > 0) {
            currentEffectiveY = effectiveY + clipDiff;
            if (clipDiff > trailingPixels) {
                startLineIndex = firstLine + 1 + (clipDiff - trailingPixels) / pixelsPerLine;
                trailingPixels = pixelsPerLine;
            }
        }
        // Returns when every line is hidden above the clip, and delay is left unchanged in that
        // case.
        if (startLineIndex > lineCount - 1) return;
        if (clipYBottom > maxClipY) clipYBottom = maxClipY;
        // The values below are measured relative to the origin, in the same space as y, so they
        // can be compared with the clip limits.
        int lineOffset = (startLineIndex - firstLine) * pixelsPerLine;
        short drawY = (short) (effectiveY - gameSession.originY + lineOffset);
        int minDisplayPixel = currentEffectiveY - gameSession.originY;
        int maxDisplayPixel = clipYBottom - gameSession.originY;
        int lineIndex = startLineIndex;
        int startPixel = y + lineOffset;
        int endPixel = startPixel + trailingPixels;

        // A do-while loop, so at least one line is drawn once startLineIndex is in range.
        do {
            // lines lying fully inside the clip area are drawn without further clipping
            gameSession.delay = withinClipWidth && startPixel >= minDisplayPixel && endPixel - 1 <= maxDisplayPixel ? (short) 1 : 0;

            int endIndex = lineOffsets[lineIndex] >> 16;
            int startIndex = lineOffsets[lineIndex] & 0xFFFF;
            // The line's x position comes from diffScaled, given the alignment, the box width and
            // the line's own width. The character count is end - start + 1 because the end index
            // is inclusive.
            ActorStateUpdater.drawSegment(gameSession, textBuffer, (short) (x + CodeEmitter.diffScaled(alignment, width, lineWidths[lineIndex])), drawY, lineWidths[lineIndex], startIndex, endIndex - startIndex + 1, data);
            drawY += pixelsPerLine;
            lineIndex++;
            startPixel = endPixel;
            endPixel += pixelsPerLine;
        } while (lineIndex < lineCount && startPixel <= maxDisplayPixel);

        // Resets delay so that later drawing through this session is clipped again.
        gameSession.delay = 0;
    }

    /**
     * Walks a linked list that starts at parent.objects[3] and follows objects[0]. Only entries
     * that pass isSpecialState are rendered.
     */
    public static void drawChildren(GameSession gameSession, GameSession parent) {
        for (GameSession entry = (GameSession) parent.objects[3]; entry != null; entry = (GameSession) entry.objects[0]) {
            if (ActorStateUpdater.isSpecialState(entry)) {
                ActorStateUpdater.renderCommand(gameSession, entry);
            }
        }
    }

    /**
     * A nonzero mode saves and a zero mode loads, and both paths return true. Children are held in
     * objects[0], with their count in ints[0], and the store name is the zero-terminated text in
     * objects[1].
     */
    public static boolean storeRecords(int mode, GameSession gameSession) {
        if (mode != 0) {
            boolean hasChanges = false;
            // A record is written only if at least one child has a nonzero delay. If none does,
            // the save is skipped entirely and the counter does not change.
            for (int i = 0; i < gameSession.ints[0]; i++) {
                if (((GameSession[]) gameSession.objects[0])[i].delay != 0) {
                    hasChanges = true;
                    break;
                }
            }

            if (hasChanges) {
                // The layout is the marker, then the save counter, then each child in array order.
                // The load path reads them back in the same order.
                GameSession record = new GameSession((TextBuffer) gameSession.objects[1], (byte) 1, ActorStateUpdater.getRecordSize(gameSession));
                // record header marker
                CodeEmitter.writeInt(0x3051D000, record);
                // The counter is incremented before it is written, so the stored value is the
                // number of saves made through this session.
                CodeEmitter.writeInt(++gameSession.ints[1], record);
                for (int i = 0; i < gameSession.ints[0]; i++) {
                    CodeEmitter.writeNode(record, ((GameSession[]) gameSession.objects[0])[i]);
                }
                CodeEmitter.releaseResources(record);
            }

            return true;
        } else {
            boolean exists = true;
            TextBuffer name = (TextBuffer) gameSession.objects[1];
            RecordStore recordStore = null;
            // With createIfNecessary set to false, openRecordStore throws when the store is
            // missing. That throw is what clears exists, so a missing store skips loading.
            try {
                recordStore = RecordStore.openRecordStore(toJavaString(name, 0, CodeEmitter.lengthZeroTerminated(name.objects)), false);
            } catch (Exception e) {
                exists = false;
            }
            try {
                if (recordStore != null) recordStore.closeRecordStore();
            } catch (Exception e) {
                exists = false;
            }

            if (exists) {
                GameSession record = new GameSession((TextBuffer) gameSession.objects[1], (byte) 0, ActorStateUpdater.getRecordSize(gameSession));
                // Children are refreshed before the marker is checked, so this step runs even when
                // the record turns out to be unusable.
                refreshChildren(gameSession);
                // Data is decoded only when isEnabled accepts the record and the first int equals
                // the marker. Otherwise the children keep their refreshed state and ints[1] is
                // unchanged.
                if (isEnabled(record) && CodeEmitter.readInt(record) == 0x3051D000) {
                    gameSession.ints[1] = CodeEmitter.readInt(record);
                    for (int i = 0; i < gameSession.ints[0]; i++) {
                        FrameReleaser.decodeNode(record, ((GameSession[]) gameSession.objects[0])[i]);
                    }
                }
                CodeEmitter.releaseResources(entry);
            }

            return true;
        }
    }

    /**
     * Characters are counted up to the zero terminator. A start at or past that count gives a new
     * empty buffer instead of failing.
     */
    public static TextBuffer substring(int start, int length, TextBuffer text) {
        int remaining = CodeEmitter.lengthZeroTerminated(text.objects);
        if (start >= remaining) return new TextBuffer();
        remaining -= start;
        // length is clamped to the number of characters left after start, and a negative value takes
        // all of them. For example, with a text of 10, start 3 and length 20, the result is 7.
        if (length < 0 || length > remaining) length = remaining;
        return new TextBuffer(text, start, length);
    }

    public static void refreshSelection(GameSession gameSession) {
        // Modes not listed here do nothing. Mode 61 dispatches slots 0 and 1, while 85 dispatches
        // only slot 0.
        switch (gameSession.mode) {
            case 50: {
                GameSession options = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[13];
                ActorStateUpdater.updateSelection(options);
                buildHeader(options);
                break;
            }
            case 14: {
                // Mode 14 first runs checkAction(6) on objects[21] when it is set, then refreshes
                // the options list the same way as mode 50.
                if (((GameSession) gameSession.objects[21]) != null) checkAction(6, (GameSession) gameSession.objects[21]);
                GameSession options = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[13];
                ActorStateUpdater.updateSelection(options);
                buildHeader(options);
                break;
            }
            case 61:
                CodeEmitter.dispatchSlot(0, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[5]);
                CodeEmitter.dispatchSlot(1, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[5]);
                break;
            case 85: {
                CodeEmitter.dispatchSlot(0, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[5]);
                break;
            }
            // These six modes share the options refresh used by modes 50 and 14.
            case 201:
            case 184:
            case 137:
            case 120:
            case 116:
            case 115: {
                GameSession options = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[13];
                ActorStateUpdater.updateSelection(options);
                buildHeader(options);
            }
        }
    }

    /**
     * Maps a choice and a flag to a code. (0, false) gives 1, (0, true) gives 2, (1, false) gives
     * 3, (1, true) gives 4, (2, false) gives 5, and any other input gives 0.
     */
    public static int mapChoice(int choice, boolean extended) {
        if (choice == 0) return extended ? 2 : 1;
        if (choice == 1) return extended ? 4 : 3;
        if (choice == 2 && !extended) return 5;
        return 0;
    }

    /**
     * Creates a node of kind 177 at slot ints[1] of the array in objects[7], attaches it to
     * objects[12], and then advances ints[1]. The array must have room for that slot.
     */
    public static void addButton(short x, short y, boolean adjustWidth, boolean adjustHeight, GameSession gameSession) {
        ((GameSession[]) gameSession.objects[7])[gameSession.ints[1]] = new GameSession(177);
        CodeEmitter.attachNode((GameSession) gameSession.objects[12], ((GameSession[]) gameSession.objects[7])[gameSession.ints[1]]);
        // When adjustWidth is set, the node is a one-pixel line at (x, y): 1 pixel wide and
        // header-size tall when adjustHeight is set, otherwise spacing wide and 1 pixel tall.
        if (adjustWidth) {
            FrameReleaser.setPosition(x, y, ((GameSession[]) gameSession.objects[7])[gameSession.ints[1]]);
            FrameReleaser.setSize(adjustHeight ? (short) 1 : getSpacing(gameSession), adjustHeight ? FrameReleaser.getHeaderSize(gameSession) : (short) 1, ((GameSession[]) gameSession.objects[7])[gameSession.ints[1]]);
        } else {
            // Otherwise the node is centred on (x, y). For example, with adjustHeight set, indent
            // 10, step 6, x 50 and y 40, it is placed at (45, 37) with size 10 by 6.
            FrameReleaser.setPosition((short) (x - (adjustHeight ? getIndent(gameSession) / 2 : getStep(gameSession) / 2)), (short) (y - (adjustHeight ? getStep(gameSession) / 2 : getIndent(gameSession) / 2)), ((GameSession[]) gameSession.objects[7])[gameSession.ints[1]]);
            FrameReleaser.setSize(adjustHeight ? getIndent(gameSession) : getStep(gameSession), adjustHeight ? getStep(gameSession) : getIndent(gameSession), ((GameSession[]) gameSession.objects[7])[gameSession.ints[1]]);
        }
        FrameReleaser.setVector(CodeEmitter.makeShortTriple(0, 0, 0), ((GameSession[]) gameSession.objects[7])[gameSession.ints[1]]);
        gameSession.ints[1]++;
    }

    /**
     * Counts per slot are kept in the int array at slotSource.objects[0], and ints[0] acts as a
     * cursor. The six texts with ids 22 to 27 are checked for the text built from value, and each
     * match increments its slot.
     */
    public static void fillSlots(int index, int value) {
        GameSession current = CodeEmitter.getCurrent();
        GameSession slotSource = (GameSession) ((GameSession) current.objects[10]).objects[4];
        TextBuffer target = buildTable(value);
        CodeEmitter.resetCounters(slotSource);

        boolean matched = true;
        if (index != 7) {
            for (int i = 0; i < 6; i++) {
                int slotId = 22 + (i == 7 ? 6 : i);
                TextBuffer candidate = lookup(slotId);
                if (CodeEmitter.indexOfSubstring(candidate, target) != -1) {
                    ((int[]) slotSource.objects[0])[i]++;
                    matched = false;
                }
            }
        }
        // Slot 6 is counted when no text matched, and also always when index is 7, since the
        // search is then skipped.
        if (matched) {
            ((int[]) slotSource.objects[0])[6]++;
        }

        // Each pass finds the first slot at or after the cursor with a nonzero count, moves the
        // cursor past it and writes that slot. Slots are therefore handled in ascending order, and
        // slot 6 is written as index 7.
        while (true) {
            boolean needsMore = false;
            for (int i = slotSource.ints[0]; i < 7; i++) {
                if (((int[]) slotSource.objects[0])[i] != 0) {
                    needsMore = true;
                    break;
                }
            }
            if (!needsMore) break;

            GameSession targetNode = (GameSession) ((GameSession) ((GameSession) current.objects[10]).objects[12]).objects[4];
            int resolvedIndex = -1;
            for (int i = slotSource.ints[0]; i < 7; i++) {
                if (((int[]) slotSource.objects[0])[i] == 0) continue;
                resolvedIndex = (i == 6 ? 7 : i);
                slotSource.ints[0] = i + 1;
                break;
            }

            writeChild(resolvedIndex, value, targetNode);
        }
    }

    /**
     * Same as measureItemWith with max set to true.
     */
    public static int measureItem(short unit, boolean pre, boolean groupState, GameSession gameSession) {
        return measureItemWith(unit, pre, groupState, true, gameSession);
    }

    /**
     * flags[3] records the orientation. The grid in objects[5] has ints[0] rows and ints[3]
     * columns, and cell nodes in objects[24] are stored row by row at x + columns * y. Only cells
     * with an index and no block are given a parent.
     */
    public static void layoutAll(boolean vertical, GameSession gameSession) {
        gameSession.flags[3] = (short) (vertical ? 1 : 0);
        int columns = ((GameSession) gameSession.objects[5]).ints[3];
        for (int y = 0; y < ((GameSession) gameSession.objects[5]).ints[0]; y++) {
            for (int x = 0; x < ((GameSession) gameSession.objects[5]).ints[3]; x++) {
                int itemIndex = FrameReleaser.lookupIndex(x, y, (GameSession) gameSession.objects[5]);
                if (itemIndex > -1 && !CodeEmitter.isBlocked(x, y, (GameSession) gameSession.objects[5])) {
                    FrameReleaser.setParent(CodeEmitter.getSlotCount(itemIndex, gameSession), ((GameSession[]) gameSession.objects[24])[x + columns * y]);
                }
            }
        }
        // For each of the 12 item types the current item session holds, the item is cleared, its
        // slot updated and its node in objects[16] disposed, in that order.
        for (int i = 0; i < 12; i++) {
            if (CodeEmitter.hasItemOfType(i, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12])) {
                ActorStateUpdater.clearItem(i, gameSession);
                updateSlot(i, gameSession);
                CodeEmitter.disposeNode(((GameSession[]) gameSession.objects[16])[i]);
            }
        }
    }

    public static int measureItemWith(short unit, boolean pre, boolean groupState, boolean max, GameSession gameSession) {
        return measureItemAt((GameSession) gameSession.objects[3], unit, pre, groupState, max, (GameSession) gameSession.objects[4]);
    }

    private static void flushItem(int slot, GameSession gameSession) {
        // The node is taken from objects[16] at the index held in ints[2].
        CodeEmitter.flushSlot(slot, ((GameSession[]) gameSession.objects[16])[gameSession.ints[2]]);
    }

    /**
     * Branches on the state code of the resolved current item. Codes 2 and 6 append a kind-1
     * record and show objects[1]. Code 3 deactivates objects[1] and moves to state 6. Code 4 moves
     * to state 7 and appends a kind-5 record. Code 5 moves to state 5 and refills the buffer. Any
     * other code reaches only finishNode, which runs after every branch.
     */
    public static void handleAction(GameSession gameSession) {
        GameSession itemSession = (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12];
        itemSession = CodeEmitter.resolveCurrent(itemSession);
        if (ActorStateUpdater.getStateCode(itemSession) == 2 || ActorStateUpdater.getStateCode(itemSession) == 6) {
            appendRecord(createSnapshot(itemSession), 1, FrameReleaser.getValue(itemSession), (GameSession) gameSession.objects[0]);
            FrameReleaser.setVisible(true, (GameSession) gameSession.objects[1]);
        } else if (ActorStateUpdater.getStateCode(itemSession) == 3) {
            setActive(false, (GameSession) gameSession.objects[1]);
            CodeEmitter.setState(6, (GameSession) gameSession.objects[2]);
            ActorStateUpdater.detachNode((GameSession) gameSession.objects[3]);
            int cell = CodeEmitter.getCellCount(itemSession);
            isSet(cell, CodeEmitter.getValueFor(3, itemSession));
            ActorStateUpdater.changeState(cell, gameSession);
        } else if (ActorStateUpdater.getStateCode(itemSession) == 4) {
            CodeEmitter.setState(7, (GameSession) gameSession.objects[2]);
            appendRecord(createSnapshot(itemSession), 5, CodeEmitter.getCellCount(itemSession), (GameSession) gameSession.objects[0]);
            int cell = CodeEmitter.getCellCount(itemSession);
            isSet(cell, CodeEmitter.getValueFor(4, itemSession));
            ActorStateUpdater.changeState(cell, gameSession);
        } else if (ActorStateUpdater.getStateCode(itemSession) == 5) {
            CodeEmitter.setState(5, (GameSession) gameSession.objects[2]);
            ActorStateUpdater.changeState(FrameReleaser.getValue(itemSession), gameSession);
            FrameReleaser.setVisible(true, (GameSession) gameSession.objects[1]);
            fillBuffer(gameSession);
        }
        FrameReleaser.finishNode(gameSession);
    }

    // copies up to count values and stops after the terminating zero
    private static void copyShorts(short[] dst, short[] src, int dstIndex, int srcIndex, int count) {
        for (int i = 0; i < count; i++) {
            dst[dstIndex + i] = src[srcIndex + i];
            if (src[srcIndex + i] == 0) return;
        }
    }

    public static void setText(TextBuffer textBuffer, GameSession gameSession) {
        // delay is cleared first, so the first draw after new text is clipped.
        gameSession.delay = 0;
        FrameReleaser.attachStream(new TextBuffer(textBuffer), (GameSession) gameSession.objects[3]);
        FrameReleaser.setSize(CodeEmitter.readLength((GameSession) gameSession.objects[3], gameSession), (short) FrameReleaser.getLineHeight((GameSession) ((GameSession) ((GameSession) gameSession.objects[3]).objects[3]).objects[4]), (GameSession) gameSession.objects[3]);
        // ints[1] becomes 2 when the text's measured length exceeds the height available in
        // objects[4]. In that case the scroll position ints[0] restarts at 0 and the item is
        // registered.
        gameSession.ints[1] = CodeEmitter.readLength((GameSession) gameSession.objects[3], gameSession) > getAvailableHeight((GameSession) gameSession.objects[4]) ? 2 : 1;
        if (gameSession.ints[1] == 2) {
            gameSession.ints[0] = 0;
            FrameReleaser.registerItem(gameSession);
        } else {
            // A text that fits is centred. For example, with an available height of 100 and a
            // length of 60, the value set is 20.
            CodeEmitter.setClampedValue((short) ((getAvailableHeight((GameSession) gameSession.objects[4]) - CodeEmitter.readLength((GameSession) gameSession.objects[3], gameSession)) / 2), gameSession);
        }
        updateMatch(true, gameSession);
    }

    public static void closeStream(GameSession gameSession) {
        // Any error, including an empty slot, is printed and ignored. The slot is cleared
        // afterwards either way.
        try {
            ((InputStream) gameSession.objects[2]).close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        gameSession.objects[2] = null;
    }

    /**
     * Variants 0 to 6 select entries 91 to 97. For any other variant, id stays -1 when loadEntry
     * is called.
     */
    public static TextBuffer buildLabel(GameSession gameSession) {
        TextBuffer msg = FrameReleaser.stringToArray("");
        int id = -1;
        switch (CodeEmitter.getVariant(gameSession)) {
            case 0:
                id = 91;
                break;
            case 1:
                id = 92;
                break;
            case 2:
                id = 93;
                break;
            case 3:
                id = 94;
                break;
            case 4:
                id = 95;
                break;
            case 5:
                id = 96;
                break;
            case 6:
                id = 97;
                break;
        }
        appendShorts(FrameReleaser.loadEntry(id).objects, msg);

        TextBuffer marker;
        // Markers 0xb6 and 0xb7 in the message are replaced with the names of the slots stored at
        // positions 1 and 2 of the int array in objects[0]. A slot value of 7 maps to text id 28,
        // and slot values 0 to 5 map to ids 22 to 27. Variants 5 and 6 make no change.
        switch (CodeEmitter.getVariant(gameSession)) {
            case 0:
            case 1:
            case 3:
                marker = new TextBuffer(createPair((short) 0xb6));
                CodeEmitter.findAndAssign(msg, marker, lookup(22 + (((int[]) gameSession.objects[0])[1] == 7 ? 6 : ((int[]) gameSession.objects[0])[1])));
                break;
            case 2:
                ActorStateUpdater.appendText(msg, FrameReleaser.readTrailer(gameSession));
                break;
            case 4:
                marker = new TextBuffer(createPair((short) 0xb6));
                CodeEmitter.findAndAssign(msg, marker, lookup(22 + (((int[]) gameSession.objects[0])[1] == 7 ? 6 : ((int[]) gameSession.objects[0])[1])));
                marker = new TextBuffer(createPair((short) 0xb7));
                CodeEmitter.findAndAssign(msg, marker, lookup(22 + (((int[]) gameSession.objects[0])[2] == 7 ? 6 : ((int[]) gameSession.objects[0])[2])));
                break;
            default:
                break;
        }
        return msg;
    }

    /**
     * Appending a buffer to itself returns it unchanged.
     */
    public static TextBuffer appendShorts(short[] src, TextBuffer text) {
        if (text.objects == src) return text;
        int textLength = CodeEmitter.lengthZeroTerminated(text.objects);
        int srcLength = CodeEmitter.lengthZeroTerminated(src);
        // The buffer is grown to the combined length before the copy starts at the old terminator.
        CodeEmitter.growBuffer(textLength + srcLength, text);
        // count is srcLength + 1 so that the terminator is copied too.
        copyShorts(text.objects, src, textLength, 0, srcLength + 1);
        return text;
    }

}
