/**
 * Character classes for laying out text. classify packs a line-break class in the low bits and a
 * script class for right-to-left text in bits 12 to 14; Panel2 reads the first to wrap lines and
 * the second to mirror the alignment of Hebrew and Arabic text.
 */
public final class CharClass {
    private static final int BREAK_MASK = 0x0FFF;
    /** Letters, digits and anything else that keeps to its neighbours. */
    private static final int OTHER = 0;
    private static final int SPACE = 1;
    private static final int NEWLINE = 2;
    /** Han, kana and hangul: a line may break before and after each one. */
    private static final int IDEOGRAPH = 3;
    /** A line may break after a hyphen. */
    private static final int HYPHEN = 4;
    /** Closing marks, which never start a line. */
    private static final int CLOSING = 5;
    private static final int HEBREW = 0x1000;
    private static final int ARABIC = 0x3000;
    private static final int ARABIC_FORMS = 0x4000;
    private static final int HEBREW_FORMS = 0x7000;

    public static int classify(short ch) {
        int c = ch & 0xFFFF;
        int script = 0;
        if (c >= 0x0590 && c <= 0x05FF) {
            script = HEBREW;
        } else if (c >= 0x0600 && c <= 0x06FF) {
            script = ARABIC;
        } else if (c >= 0xFB1D && c <= 0xFB4F) {
            script = HEBREW_FORMS;
        } else if ((c >= 0xFB50 && c <= 0xFDFF) || (c >= 0xFE70 && c <= 0xFEFF)) {
            script = ARABIC_FORMS;
        }
        return script | breakClass(c);
    }

    private static int breakClass(int c) {
        if (c == 32 || c == 9 || c == 0x3000) {
            return SPACE;
        }
        if (c == 10 || c == 13) {
            return NEWLINE;
        }
        if (c == '-') {
            return HYPHEN;
        }
        if (c == ',' || c == '.' || c == ':' || c == ';' || c == '!' || c == '?' || c == ')' || c == ']' || c == '}'
                || c == 0x3001 || c == 0x3002 || c == 0xFF0C || c == 0xFF0E || c == 0xFF01 || c == 0xFF1F) {
            return CLOSING;
        }
        if ((c >= 0x3040 && c <= 0x30FF) || (c >= 0x3400 && c <= 0x9FFF) || (c >= 0xAC00 && c <= 0xD7A3)
                || (c >= 0xF900 && c <= 0xFAFF)) {
            return IDEOGRAPH;
        }
        return OTHER;
    }

    public static boolean isSpace(int charClass) {
        return (charClass & BREAK_MASK) == SPACE;
    }

    public static boolean isNewline(int charClass) {
        return (charClass & BREAK_MASK) == NEWLINE;
    }

    public static boolean canBreakAfter(int charClass) {
        int c = charClass & BREAK_MASK;
        return c == IDEOGRAPH || c == HYPHEN;
    }

    /** A break needs a character that may start a line: an ideograph, or a letter or digit. */
    public static boolean canBreakBefore(int charClass) {
        int c = charClass & BREAK_MASK;
        return c == IDEOGRAPH || c == OTHER;
    }
}
