/**
 * The game's one text type: UTF-16 units in a short[] ended by a 0 unit.
 */
public final class TextBuffer {
    public short[] chars;

    public TextBuffer() {
        this.chars = new short[1];
    }

    /** The decimal text of a number. */
    public TextBuffer(int value) {
        short[] digits = new short[16];
        int start = StringUtil.formatInt(digits, value);
        this.chars = new short[16 - start];
        System.arraycopy(digits, start, this.chars, 0, this.chars.length);
    }

    /** A copy of a 0-ended text; a text without an end is taken whole. */
    public TextBuffer(short[] text) {
        int n = 0;
        while (n < text.length && text[n] != 0) {
            ++n;
        }
        this.chars = new short[n + 1];
        System.arraycopy(text, 0, this.chars, 0, n);
    }

    public TextBuffer(TextBuffer text) {
        this(text.chars);
    }

    /** The part of text from start, length units long. */
    public TextBuffer(TextBuffer text, int start, int length) {
        this.chars = new short[length + 1];
        System.arraycopy(text.chars, start, this.chars, 0, length);
    }

    public static TextBuffer cast(Object o) {
        return (TextBuffer)o;
    }

    /** The units of a String, ended by a 0 unit. */
    public static short[] charsOf(String s) {
        return StringUtil.fromString(s).chars;
    }

    public static TextBuffer fromChar(short c) {
        return new TextBuffer(new short[] {c, 0});
    }

    public final short length() {
        return (short)StringUtil.shortLength(this.chars);
    }

    public final boolean isEmpty() {
        return this.chars[0] == 0;
    }

    public final short charAt(int index) {
        return this.chars[index];
    }

    public final void set(TextBuffer text) {
        this.chars = new TextBuffer(text).chars;
    }

    public final void copyFrom(TextBuffer text) {
        this.set(text);
    }

    public final void append(TextBuffer text) {
        this.chars = this.concat(text).chars;
    }

    /** A new text: this one followed by text. */
    public final TextBuffer concat(TextBuffer text) {
        int n = this.length();
        int m = text.length();
        TextBuffer result = new TextBuffer();
        result.chars = new short[n + m + 1];
        System.arraycopy(this.chars, 0, result.chars, 0, n);
        System.arraycopy(text.chars, 0, result.chars, n, m);
        return result;
    }

    /**
     * Takes the style marks out of this text and records its style runs. A mark is '<', a digit
     * and '>': the text after it is drawn in the style of that number (run 0 starts in style 0).
     * starts[i] is where run i begins and levels[i] its style; the entry after the last run starts
     * past the ending 0, so every unit up to the 0 lies in a run. A mark with no text after it only
     * restyles the run it would start, or is dropped at the end. Each run after the first costs a
     * mark and a unit of the run before, so a text of n units gives at most n / 4 + 2 entries,
     * which max (the room in starts and levels) must cover. Returns the number of entries.
     */
    public final int computeRuns(short[] starts, byte[] levels, int max) {
        int n = this.length();
        int count = 1;
        starts[0] = 0;
        levels[0] = 0;
        int out = 0;
        for (int i = 0; i < n; ++i) {
            short c = this.chars[i];
            if (c == '<' && i + 2 < n && this.chars[i + 2] == '>' && this.chars[i + 1] >= '0' && this.chars[i + 1] <= '9') {
                byte level = (byte)(this.chars[i + 1] - '0');
                if (starts[count - 1] == out) {
                    levels[count - 1] = level;
                } else {
                    starts[count] = (short)out;
                    levels[count] = level;
                    ++count;
                }
                i += 2;
            } else {
                this.chars[out++] = c;
            }
        }
        this.chars[out] = 0;
        if (count > 1 && starts[count - 1] == out) {
            --count;
        }
        starts[count] = (short)(out + 1);
        return count + 1;
    }
}
