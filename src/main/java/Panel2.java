/**
 * Holds a block of text and measures it. It can split the text into lines that fit the sprite
 * width, and it draws the result through a Renderer. Text arrives through readFrom or setText, and
 * buildRuns splits it into style runs: runStarts holds run starts and levels holds indexes
 * into styles. wrapLines then runs computeLines to fill offsets, lineWidths and maxLine, and
 * resizes the sprite to match the line count. draw reads this shared layout and uses a renderer
 * call for single-style text, or drawLines and drawRun when run data exists. After any change of
 * text, style or width, wrapLines must run before the next draw, which the setters here do.
 */
public final class Panel2 extends BaseSprite {
    /**
     * Returns the low 16 bits as an unsigned value from 0 to 65535; in offsets this is a line's
     * start index.
     */
    public static int lowWord(int[] a, int idx) {
        return a[idx] & 0xFFFF;
    }

    /**
     * ORs v in without masking it, so a negative value or one wider than 16 bits also sets upper
     * bits. wrapLines therefore writes the low half before the high half, which then overwrites
     * those bits.
     */
    private static void setLowWord(int[] a, int idx, int v) {
        a[idx] = (a[idx] & 0xFFFF0000) | v;
    }

    /**
     * The arithmetic shift keeps the sign, so an end stored as -1 reads back as -1, not 65535.
     */
    public static int highWord(int[] a, int idx) {
        return a[idx] >> 16;
    }

    /**
     * One packed int per line, with the start in the low half and the inclusive end in the high
     * half. The entry after the last line holds a start equal to where scanning stopped, which is
     * the text length that drawLines stops at.
     */
    public int[] offsets = null;
    private static void setHighWord(int[] a, int idx, int v) {
        a[idx] = (a[idx] & 0x0000FFFF) | (v << 16);
    }

    /**
     * The first line that drawLines draws and that is passed to drawTextLines; setCurrentLine
     * keeps it within 0 to maxLine-1.
     */
    public short currentLine;
    public TextBuffer text;
    public int length;
    public short[] lineWidths;
    public short maxLine;
    /**
     * Run i covers runStarts[i] up to runStarts[i+1]-1 and is drawn with styles[levels[i]]. This
     * stays null when computeRuns yields two or fewer entries.
     */
    public short[] runStarts;
    public byte[] levels;
    public TileSlot style;
    public TileSlot[] styles;
    public byte align;
    public TextBuffer originalText;
    /**
     * When true, text holds a masked copy and getText returns originalText instead.
     */
    public boolean useOriginal;
    /**
     * When false, measureText drops trailing code-32 characters (spaces) and shortens length to
     * match.
     */
    public boolean keepTrailingSpaces;
    /**
     * The sprite width used by the last completed wrap; refreshLayout rewraps only when the
     * current width differs from it.
     */
    public short wrappedWidth;
    public boolean wrapping;

    public Panel2() {
        super();
        this.lineWidths = null;
        this.runStarts = null;
        this.levels = null;
        this.styles = null;
        this.align = 0;
        this.text = new TextBuffer();
        this.maxLine = 1;
    }

    /**
     * Call this after the width may have changed. Without wrapping it does nothing, since the
     * single-line measure does not depend on width.
     */
    public final void refreshLayout() {
        if (this.wrapping && this.wrappedWidth != super.width) {
            this.wrapLines();
        }
    }

    /**
     * Rebuilds the line layout. Without wrapping it forces one line and only remeasures the text.
     * With wrapping it keeps the previous layout when the width is 0, when no style is set, or
     * when levels exist without styles, since styleAt would then index a missing array.
     */
    private void wrapLines() {
        if (!this.wrapping) {
            this.maxLine = 1;
            this.relayout();
            return;
        }

        short width = super.width;
        TileSlot font = this.style;
        if (this.levels != null && this.styles == null) {
            return;
        }
        if (width == 0 || font == null) {
            return;
        }
        IntList entries = new IntList(192, 192);
        int lines = this.computeLines(font, width, entries);
        // It has lines+1 entries, so the entry after the last line, which carries only a start, is
        // present for drawLines.
        int[] offsets = new int[lines + 1];
        for (int i = 0; i <= lines; i++) {
            // The low half is written first, because setHighWord keeps only the low 16 bits and
            // overwrites anything setLowWord spilled upward.
            setLowWord(offsets, i, (short) readLineStart(entries, i));
            setHighWord(offsets, i, readLineEnd(entries, i));
        }

        short[] lineWidths = new short[lines];
        for (int i = 0; i < lines; i++) {
            lineWidths[i] = (short) readLineWidth(entries, i);
        }

        this.offsets = offsets;
        this.lineWidths = lineWidths;
        this.wrappedWidth = width;
        this.maxLine = (short) lines;
        // The height is lines times lineHeight minus spacing; for example, 3 lines of height 12
        // with spacing 2 give 34.
        this.setSize(width, (short) (lines * this.lineHeight() - this.spacing()));
    }

    /**
     * Wrapped text is repainted before the base invalidation, and only while the sprite is
     * visible.
     */
    public final void invalidate() {
        if (super.visible && this.wrapping) {
            this.repaint();
        }
        super.invalidate();
    }

    /**
     * Sums charWidth over offset to offset+length-1, switching font whenever the index reaches
     * the start of the next run. The first and last characters are flagged in the call. It returns
     * 0 without styles or for an empty range; otherwise runStarts and levels must exist.
     */
    private short measureRange(TextBuffer s, int offset, int length, boolean isUniform) {
        if (this.styles == null || length == 0) {
            return 0;
        }

        int w = 0;
        int last = offset + length - 1;
        int run = this.findRunIndex((short) offset);
        byte level = this.levelAt(run);
        TileSlot font = this.styles[level];
        int end = this.runStarts[++run];
        for (int i = offset; i <= last; i++) {
            if (i >= end) {
                level = this.levelAt(run);
                font = this.styles[level];
                end = this.runStarts[++run];
            }
            w += font.charWidth(s.charAt(i), i == offset, i == last, isUniform);
        }

        return (short) w;
    }

    /**
     * Rebuilds the run data from scratch. The old arrays are dropped first, so text of 3 or fewer
     * characters, or text that yields two or fewer run entries, ends up with no run data and a
     * single style.
     */
    private void buildRuns() {
        if (this.levels != null) {
            this.levels = null;
        }
        if (this.runStarts != null) {
            this.runStarts = null;
        }
        if (this.length <= 3) {
            return;
        }

        // The upper bound on run entries is a quarter of the length plus 2; for example, 40
        // characters allow 12.
        int maxRuns = (this.length >> 2) + 2;
        byte[] levels = new byte[maxRuns];
        short[] starts = new short[maxRuns];
        // Runs are computed on a copy, and the copy then replaces text. length is reread from it
        // so that the length always matches the stored text.
        TextBuffer s = new TextBuffer(this.text);
        int count = (short) s.computeRuns(starts, levels, maxRuns);
        this.text = s;
        this.length = this.text.length();
        if (count <= 2) {
            return;
        }

        // These are exact-size copies of the first count entries.
        byte[] newLevels = new byte[count];
        short[] newStarts = new short[count];
        while (--count >= 0) {
            newLevels[count] = levels[count];
            newStarts[count] = starts[count];
        }

        this.levels = newLevels;
        this.runStarts = newStarts;
    }

    /**
     * A linear scan for the first i with offset below runStarts[i+1]. offset must be below the
     * last entry, or the scan runs past the array.
     */
    private int findRunIndex(short offset) {
        int i;
        for (i = 0; offset >= this.runStarts[i + 1]; i++) {
        }
        return i;
    }

    /**
     * Reads in a fixed stream order: base sprite data, text, main style, align, style count
     * with any further styles, the mask flag, one short that is read and discarded, and the wrap
     * flag. Changing the order misaligns every read after it. wrapLines then builds the layout.
     */
    public final void readFrom(DataReader resource) {
        super.readFrom(resource);
        this.text = null;
        this.text = TextBuffer.cast(resource.readObject((byte) 35, false, false));
        this.length = this.text.length();
        this.style = TileSlot.cast(resource.readObject((byte) 36, false, false));
        this.align = resource.readByte();
        short count = resource.readShort();
        if (count > 1) {
            this.styles = new TileSlot[count];
            // Slot 0 always mirrors style, and setStyle keeps it that way.
            this.styles[0] = this.style;
            for (int i = 1; i < count; i++) {
                this.styles[i] = TileSlot.cast(resource.readObject((byte) 36, false, false));
            }

            // Run data is built only when more than one style exists.
            this.buildRuns();
        }

        this.useOriginal = resource.readBoolean();
        if (this.useOriginal) {
            this.maskText();
        }

        resource.readShort();
        this.wrapping = resource.readBoolean();
        this.wrapLines();
    }

    private TileSlot styleAt(short offset) {
        TileSlot style = this.style;
        if (this.levels != null) {
            style = this.styles[this.levelAt(this.findRunIndex(offset))];
        }
        return style;
    }

    /**
     * Keeps the real text in originalText and replaces text with length copies of the code-42
     * character, so length must already match the new text. It does nothing unless useOriginal is
     * set.
     */
    private void maskText() {
        if (!this.useOriginal || this.text == null) {
            return;
        }

        this.originalText = this.text;
        TextBuffer s = new TextBuffer();
        TextBuffer c = TextBuffer.fromChar((short) 42);
        for (int i = 0; i < this.length; i++) {
            s.append(c);
        }
        this.text = s;
    }

    public final void setText(TextBuffer s) {
        this.setTextInternal(s, true);
    }

    public final short firstLineWidth() {
        return this.getLineWidth(0);
    }

    private void relayout() {
        this.measureText(true);
    }

    public static Panel2 cast(Object o) {
        return (Panel2) o;
    }

    private void setTextInternal(TextBuffer newText, boolean force) {
        this.text = newText;
        this.length = this.text.length();
        this.maskText();
        if (force) {
            this.buildRuns();
        }
        this.wrapLines();
        this.setCurrentLine(0);
    }

    public final TextBuffer getText() {
        return this.useOriginal ? this.originalText : this.text;
    }

    /**
     * Turning wrapping on rebuilds the lines. Turning it off only repaints and leaves the stored
     * offsets and widths until the next wrapLines, while draw stops using the multi-line path.
     */
    public final void setWrapping(boolean wrap) {
        if (wrap != this.wrapping) {
            this.wrapping = wrap;
            if (this.wrapping) {
                this.wrapLines();
            }
            this.repaint();
        }
    }

    /**
     * The same instance costs nothing. A null style is stored but triggers no relayout. Any other
     * style rebuilds the layout and keeps styles[0] equal to style.
     */
    public final void setStyle(TileSlot newStyle) {
        if (this.style == newStyle) {
            return;
        }

        this.style = newStyle;
        if (this.style == null) {
            return;
        }

        if (this.styles != null) {
            this.styles[0] = this.style;
        }

        this.wrapLines();
        this.repaint();
    }

    /**
     * Clamps to 0 to maxLine-1. With maxLine 5, 7 becomes 4 and -3 becomes 0; when maxLine is 0 or
     * less, only the lower clamp applies.
     */
    private void setCurrentLine(int line) {
        this.currentLine = (line < 0) ? 0 : ((line >= this.maxLine && this.maxLine > 0) ? (short) (this.maxLine - 1) : (short) line);
        this.repaint();
    }

    /**
     * The amount subtracted from the wrapped height: 0 with run data, otherwise the style's
     * getSpacing.
     */
    private byte spacing() {
        if (this.levels != null) {
            return 0;
        }
        return this.style.getSpacing();
    }

    public final short lineHeight() {
        return (short) this.style.getLineHeight();
    }

    /**
     * Recomputes lineWidths for s in the main style, using the stored line bounds, or the whole of
     * s when not wrapping. lineWidths must already hold maxLine entries.
     */
    private void layoutLines(TextBuffer s) {
        for (short i = 0; i < this.maxLine; i++) {
            short start = this.wrapping ? (short) lowWord(this.offsets, i) : 0;
            int end = this.wrapping ? highWord(this.offsets, i) : s.length() - 1;
            this.lineWidths[i] = (short) this.style.measureWrapped(s, start, (short) end - start + 1, false);
        }
    }

    private short getLineWidth(int index) {
        return this.lineWidths[index];
    }

    /**
     * Copies the first count fonts and makes the first one the main style. With null or count 0,
     * styles stays null and style is unchanged. Run data is not rebuilt here.
     */
    public final void setStyles(TileSlot[] newStyles, short count) {
        if (this.styles != null) {
            this.styles = null;
        }

        if (newStyles != null && count > 0) {
            this.style = newStyles[0];
            TileSlot[] fontArray = new TileSlot[count];
            for (int i = 0; i < count; i++) {
                fontArray[i] = newStyles[i];
            }
            this.styles = fontArray;
        }

        this.wrapLines();
        this.repaint();
    }

    private byte levelAt(int index) {
        return this.levels[index];
    }

    /**
     * styles must be non-null and index must be in range.
     */
    public final void setStyleAt(TileSlot newStyle, int index) {
        if (this.styles[index] == newStyle) {
            return;
        }

        this.styles[index] = newStyle;
        this.wrapLines();
        this.repaint();
    }

    /**
     * Draws wrapped lines from currentLine downward, one lineHeight apart. Each line goes through
     * drawRun, starting at the run that holds the line's first character.
     */
    private void drawLines(Renderer g) {
        int[] off = this.offsets;
        TextBuffer s = this.text;
        int length = this.length;
        int line = this.currentLine;
        short start = (short) lowWord(off, line);
        short lineHeight = this.lineHeight();
        short y = super.y;
        short x = super.x;
        short width = super.width;
        do {
            this.drawRun(g, s, start, highWord(off, line) - start + 1, x, y, width, start, this.findRunIndex(start), this.lineWidths[line]);
            y += lineHeight;
            line++;
            // The loop ends once a line start reaches the text length, which the entry after the
            // last line guarantees.
            start = (short) lowWord(off, line);
        } while (start < length);
    }

    /**
     * Draws characters pos to pos+count-1, split at run boundaries, each piece in its run's style.
     * Drawing starts at x, shifted by alignOffset for align, box width boxWidth and lineWidth.
     * Returns the index of the last run used.
     */
    private int drawRun(Renderer g, TextBuffer text, int pos, int count, short x, short y, short boxWidth, int offset, int run, short lineWidth) {
        int endPos = pos + count;
        byte level = this.levelAt(run);
        TileSlot style = this.styles[level];
        short pieceX = (short) (x + Renderer.alignOffset(this.align, boxWidth, lineWidth));
        boolean first = true;
        int currentOffset = offset;
        while (pos < endPos) {
            // The characters left in the run, counted from its start. On the first pass
            // currentOffset equals pos, because both callers pass the same value for the two.
            int charCount = this.runStarts[run + 1] - currentOffset;
            if (charCount > 0) {
                // Runs in different fonts are aligned vertically by their baseline difference
                // from the main style.
                int baselineShift = this.style.getBaseline() - style.getBaseline();
                if (pos + charCount > endPos) {
                    charCount = endPos - pos;
                }
                short runWidth = (short) style.measureText(text, pos, charCount, pos + charCount >= endPos, first);
                int overhang = 0;
                // Every piece after the first gets a getOverhang value, which is subtracted
                // from the width passed to drawText.
                if (!first) {
                    overhang = style.getOverhang(text.charAt(pos), pos == endPos - 1);
                }
                g.drawText(text, pieceX, (short) (y + baselineShift), runWidth, (short) style.getLineHeight(), style, this.align, pos, charCount, (short) (runWidth - overhang));
                pieceX += runWidth;
                first = false;
                pos += charCount;
            }
            // Moves to the next run only while characters remain.
            if (pos < endPos) {
                currentOffset = this.runStarts[++run];
                byte nextLevel = this.levelAt(run);
                style = this.styles[nextLevel];
            }
        }

        return run;
    }

    /**
     * Draws nothing for empty text or a missing style. A copy of the text is scanned with
     * CharClass.classify. If any character falls into one of the four listed categories, align
     * 0 becomes 2, 2 becomes 0 and any other value becomes 1, and lineWidths is recomputed on the
     * copy. Wrapped multi-line text then goes to drawLines when run data exists, else to
     * drawTextLines. Single-line text goes to drawRun with run data, else to drawText.
     */
    public final void render(Renderer g) {
        TextBuffer text = this.text;
        TileSlot style = this.style;
        if (text.isEmpty() || style == null) {
            return;
        }

        TextBuffer copy = new TextBuffer();
        copy.copyFrom(this.text);
        byte align = this.align;
        boolean rightToLeft = false;
        for (short i = 0; i < copy.length(); i++) {
            int category = CharClass.classify(copy.charAt((int) i));
            if (category == 28672 || category == 0x4000 || category == 4096 || category == 12288) {
                rightToLeft = true;
                break;
            }
        }

        if (rightToLeft) {
            if (this.align == 0) {
                align = 2;
            } else if (this.align == 2) {
                align = 0;
            } else {
                align = 1;
            }

            this.layoutLines(copy);
        }

        if (this.wrapping && this.maxLine > 1) {
            if (this.levels != null) {
                this.drawLines(g);
                return;
            }

            if (rightToLeft) {
                g.drawTextLines(copy, this.offsets, this.maxLine, super.x, super.y, super.width, super.height, this.currentLine, style, align, this.lineWidths);
            } else {
                g.drawTextLines(text, this.offsets, this.maxLine, super.x, super.y, super.width, super.height, this.currentLine, style, this.align, this.lineWidths);
            }
        } else if (this.levels != null) {
            this.drawRun(g, text, 0, this.length, super.x, super.y, super.width, (short) 0, 0, this.lineWidths[0]);
        } else if (rightToLeft) {
            g.drawText(copy, super.x, super.y, super.width, super.height, style, align, 0, this.length, this.lineWidths[0]);
        } else {
            g.drawText(text, super.x, super.y, super.width, super.height, style, this.align, 0, this.length, this.lineWidths[0]);
        }
    }

    /**
     * Sets the list size to the larger of its capacity and 3*index, enough for entries 0 to
     * index-1; for example, ensureCapacity(output, 2) gives at least 6 slots.
     */
    private static void ensureCapacity(IntList list, int index) {
        int currentCapacity = list.capacity();
        if (currentCapacity <= 3 * index) {
            currentCapacity = 3 * index;
        }

        list.setSize(currentCapacity);
    }

    /**
     * Entry index occupies slots 3*index to 3*index+2; for example, entry 4, slot 2 is slot 14.
     * Slot 0 holds a line start, slot 1 its inclusive end and slot 2 its width.
     */
    private static int slotIndex(int index, byte slot) {
        return 3 * index + (int) slot;
    }

    private static int readLineStart(IntList source, int index) {
        return source.get(slotIndex(index, (byte) 0));
    }

    private static void writeLineStart(IntList target, int index, int value) {
        target.set(value, slotIndex(index, (byte) 0));
    }

    private static int readLineEnd(IntList source, int index) {
        return source.get(slotIndex(index, (byte) 1));
    }

    private static void writeLineEnd(IntList target, int index, int value) {
        target.set(value, slotIndex(index, (byte) 1));
    }

    private static int readLineWidth(IntList source, int index) {
        return source.get(slotIndex(index, (byte) 2));
    }

    private static void writeLineWidth(IntList target, int index, int value) {
        target.set(value, slotIndex(index, (byte) 2));
    }

    // Splits the text into lines no wider than widthLimit; per line the output holds start, end and width.
    private int computeLines(TileSlot style, int widthLimit, IntList output) {
        // prevChar is the character being placed at charIdx, and nextChar is the lookahead at charIdx+1;
        // scanning stops when the lookahead is code 0. Per line, breakPos is the last character of
        // the best break found, breakWidth the width up to it, and backOffset how many trailing
        // break characters to trim.
        TextBuffer s = this.text;
        short lineIndex = 1;
        // 4 means no break yet, 2 a break between characters allowed by CharClass, 1 a break after
        // a space, and 0 a forced break at a newline or the text end. A candidate is recorded only
        // while breakMode is at least its own value, so a later class break never replaces a space
        // break.
        int breakMode = 4;
        short breakPos = -1;
        int lineWidth = 0;
        int breakWidth = 0;
        boolean afterCr = false;
        short backOffset = 0;

        ensureCapacity(output, 2);
        writeLineStart(output, 0, 0);

        short charIdx = 0;
        short nextChar = s.charAt(0);
        TileSlot currentStyle = this.styleAt((short) 0);
        int charClass = CharClass.classify(nextChar);
        if (nextChar == 0) {
            writeLineEnd(output, 0, 0);
            writeLineStart(output, 1, 1);
            lineIndex = 2;
        }

        while (nextChar != 0) {
            short prevChar = nextChar;
            int prevCharClass = charClass;

            nextChar = s.charAt(charIdx + 1);
            charClass = CharClass.classify(nextChar);
            TileSlot prevCharStyle = currentStyle;
            currentStyle = this.styleAt((short) (charIdx + 1));

            // The character fits if its advance, measured as a final character, keeps the line
            // within widthLimit. Reaching the limit exactly counts as fitting only before a space;
            // for example, with a limit of 30, a line at 20 and an advance of 10, it fits only
            // when a space follows.
            boolean fits = true;
            boolean onFirstSegment = lineWidth == 0;
            int widthWithChar = lineWidth + prevCharStyle.charWidth(prevChar, onFirstSegment, true);
            if (widthWithChar > widthLimit) {
                fits = false;
            } else if (widthWithChar == widthLimit) {
                fits = CharClass.isSpace(charClass);
            }

            onFirstSegment = lineWidth == 0;
            // The running width uses the non-final advance; the final advance is applied once the
            // line end is known.
            lineWidth += prevCharStyle.charWidth(prevChar, onFirstSegment, false);
            boolean breaksAtThisChar = false;
            if (prevChar == 13 && nextChar == 10) {
                // CR of a CR LF pair; the LF ends the line
                afterCr = true;
            } else {
                if (CharClass.isNewline(prevCharClass)) {
                    // The trim length is 1 for a newline and 2 when the newline closes a CR LF
                    // pair. Spaces directly before it add to the trim instead of resetting it.
                    short breakLen = (short) (1 + (afterCr ? 1 : 0));
                    if (breakMode == 1 && breakPos == charIdx - breakLen) {
                        backOffset += breakLen;
                    } else {
                        backOffset = breakLen;
                    }
                    breakMode = 0;
                    breaksAtThisChar = true;
                } else if (breakMode >= 1 && CharClass.isSpace(prevCharClass)) {
                    // Consecutive spaces grow the trim count, so all of them are dropped at a
                    // break.
                    if (breakMode == 1 && breakPos == charIdx - 1) {
                        backOffset++;
                    } else {
                        backOffset = 1;
                    }
                    breakMode = 1;
                    breaksAtThisChar = true;
                }

                if (fits) {
                    if (breakMode >= 2 && CharClass.canBreakAfter(prevCharClass) && CharClass.canBreakBefore(charClass)) {
                        breakMode = 2;
                        backOffset = 0;
                        breaksAtThisChar = true;
                    }

                    // The last character always ends a line. If a space or newline break was just
                    // recorded at it, that break keeps its trim count.
                    if (breakMode != 0 && nextChar == 0) {
                        breakMode = 0;
                        if (!breaksAtThisChar) {
                            backOffset = 0;
                        }

                        breaksAtThisChar = true;
                    }
                } else if (breakMode == 4) {
                    breakPos = (short) (charIdx - 1);
                    breakWidth = lineWidth - prevCharStyle.charWidth(prevChar, lineWidth == 0, false);
                }

                // A line's first character stays on it even when it alone is wider than widthLimit.
                if (breaksAtThisChar || !fits && onFirstSegment) {
                    breakPos = charIdx;
                    breakWidth = lineWidth;
                }

                // A forced break or an overflow closes the line at breakPos, and charIdx jumps
                // there so scanning resumes right after it.
                if (breakMode == 0 || !fits) {
                    charIdx = breakPos;
                    short breakChar = s.charAt((int) breakPos);
                    TileSlot breakStyle = this.styleAt(breakPos);
                    // step back over the trailing break characters
                    while (charIdx - backOffset < breakPos) {
                        // Each trimmed character's width is removed while breakPos steps back.
                        breakWidth -= breakStyle.charWidth(breakChar, breakWidth == 0, false);
                        breakPos--;
                        if (breakPos >= 0) {
                            breakChar = s.charAt((int) breakPos);
                            breakStyle = this.styleAt(breakPos);
                        }
                    }

                    // When the line keeps more than one character, the last character's non-final
                    // advance is replaced by its final one.
                    if (breakPos > readLineStart(output, lineIndex - 1)) {
                        int trimmed = breakWidth - breakStyle.charWidth(breakChar, breakWidth == 0, false);
                        breakWidth = trimmed + breakStyle.charWidth(breakChar, trimmed == 0, true);
                    }

                    ensureCapacity(output, lineIndex + 1);
                    writeLineWidth(output, lineIndex - 1, breakWidth);
                    writeLineEnd(output, lineIndex - 1, breakPos);
                    // The next line starts right after the untrimmed break, so trimmed spaces and
                    // newlines belong to no line.
                    writeLineStart(output, lineIndex, charIdx + 1);
                    lineIndex++;
                    // Reloads the lookahead after the break; the charIdx++ below restores the
                    // invariant that nextChar is the character at charIdx.
                    nextChar = s.charAt(charIdx + 1);
                    currentStyle = this.styleAt((short) (charIdx + 1));
                    charClass = CharClass.classify(nextChar);
                    breakPos = -1;
                    lineWidth = 0;
                    afterCr = false;
                    breakMode = 4;
                    backOffset = 0;
                }
            }

            charIdx++;
        }

        // Writes one more entry at lineIndex, with the scan end as its start and -1 as its end;
        // wrapLines copies only entries 0 to lineIndex-1.
        ensureCapacity(output, lineIndex + 1);
        writeLineStart(output, lineIndex, charIdx);
        writeLineEnd(output, lineIndex, -1);
        return lineIndex - 1;
    }

    /**
     * Measures the whole text as one line into a single-entry lineWidths, using the run styles
     * when run data exists and the main style otherwise. With no text, length becomes 0; with no
     * text or no style, nothing is measured.
     */
    private void measureText(boolean allowWrapping) {
        short w = 0;
        TextBuffer text = this.text;
        int length = this.length;
        if (text == null || this.style == null) {
            if (text == null) {
                this.length = 0;
            }

            return;
        }

        if (!this.keepTrailingSpaces) {
            for (; length > 0 && text.charAt(length - 1) == 32; length--) {
            }

            this.length = length;
        }

        short[] lineWidths = new short[1];
        if (this.levels != null) {
            w = this.measureRange(text, 0, length, allowWrapping);
            lineWidths[0] = w;
        } else {
            w = (short) this.style.measureWrapped(text, 0, length, allowWrapping);
            lineWidths[0] = w;
        }

        this.lineWidths = lineWidths;
    }
}
