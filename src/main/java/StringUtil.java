/**
 * Converts between Java strings and zero-terminated short arrays wrapped in TextBuffer, and
 * searches, copies and formats such arrays. Most methods find the end by a 0 entry and fail with
 * an index error if it is missing.
 */
public final class StringUtil {

    public static TextBuffer fromString(String s) {
        char[] chars = s.toCharArray();
        short[] shorts = new short[chars.length + 1];
        for (int i = 0; i < chars.length; i++) {
            shorts[i] = (short) chars[i];
        }
        // One extra element holds the 0 terminator, so "ab" gives {'a','b',0}.
        shorts[shorts.length - 1] = 0;
        return new TextBuffer(shorts);
    }

    public static TextBuffer fromStringAlt(String s) {
        return fromString(s);
    }

    public static TextBuffer wrap(short[] data) {
        return new TextBuffer(data);
    }
    public static TextBuffer passThrough(TextBuffer buf) {
        return buf;
    }
        public static TextBuffer wrapShorts(short[] src) {
        return new TextBuffer(src);
    }

        public static int shortLength(short[] text) {
        int i = 0;
        // text must contain a 0, and the count excludes it.
        while (text[i] != 0) {
            i++;
        }
        return i;
    }

public static void copyChars(short[] dest, short[] src, int destOffset, int srcOffset, int len) {
    for (int i = 0; i < len; i++) {
        dest[destOffset + i] = src[srcOffset + i];
        // The terminator is copied before the loop stops, so fewer than len entries may be
        // written.
        if (src[srcOffset + i] == 0) {
            break;
        }
    }
}

    public static void copyString(short[] dest, short[] src) {
        int i = 0;
        // The do-while copies the terminator too, so dest must hold shortLength(src)+1 entries.
        do {
            dest[i] = src[i];
            i++;
        } while (dest[i - 1] != 0);
    }

    // Writes the decimal digits right-aligned ending at index 15; returns the start index.
    public static int formatInt(short[] buf, int value) {
        boolean negative = false;
        int index = 15;
        if (value < 0) {
            negative = true;
            value = -value;
        }
        buf[15] = 0;
        do {
            index--;
            buf[index] = (short) ('0' + MathUtil.abs(value % 10));
            value /= 10;
        } while (value != 0);
        if (negative) {
            index--;
            buf[index] = '-';
        }
        return index;
    }

    public static int indexOf(short[] text, short[] pattern) {
        return indexOfFrom(text, pattern, 0);
    }

    private static int indexOfFrom(short[] text, short[] pattern, int startFrom) {
        // An empty pattern matches at 0 whatever startFrom is.
        if (pattern[0] == 0) {
            return 0;
        }
        if (startFrom != 0 && startFrom >= shortLength(text)) {
            return -1;
        }
        int pos = startFrom;
        while (text[pos] != 0) {
            if (text[pos] == pattern[0]) {
                int patternIdx = 0;
                int textIdx = pos;
                while (true) {
                    if (pattern[patternIdx] == 0) {
                        return pos;
                    }
                    // A mismatch, including text ending before the pattern does, moves on to the
                    // next start. Searching "xab" for "ab" returns 1.
                    if (text[textIdx++] != pattern[patternIdx++]) {
                        break;
                    }
                }
            }
            pos++;
        }
        return -1;
    }

    public static String toJavaString(TextBuffer text) {
        return toJavaStringRange(text, 0, text.length());
    }

    public static String toJavaStringRange(TextBuffer text, int offset, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Copies length chars starting at offset, with no check for a terminator.
            chars[i] = (char) text.charAt(offset++);
        }
        return new String(chars);
    }

    public static int writeChars(String s, byte[] dest, int offset) {
        int len = s.length();
        for (int i = 0; i < len; i++) {
            char ch = s.charAt(i);
            // Each char becomes two bytes, high byte first, so 'A' gives 0x00 then 0x41. dest
            // needs twice the string's length in room from offset, and the returned offset is
            // where the next write goes.
            dest[offset] = (byte) (ch >>> 8);
            offset++;
            dest[offset] = (byte) (ch & 0xFF);
            offset++;
        }
        return offset;
    }
}
