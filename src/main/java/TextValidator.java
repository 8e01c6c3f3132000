/**
 * Checks text through a shared TextFilter, which is created lazily and stored in Globals. check
 * prepares the text with Engine.prepareText, rejects the literal NULL and empty text, and
 * otherwise returns the filter's verdict.
 */
public final class TextValidator {
    public static TextFilter getFilter() {
        Globals ctx = Globals.getInstance();
        if (ctx.textFilter == null) {
            ctx.textFilter = createFilter();
        }

        return ctx.textFilter;
    }

    private static TextFilter createFilter() {
        return new TextFilter();
    }

    private static boolean checkText(TextBuffer text, boolean flag, TextFilter filter) {
        return text.isEmpty() ? false : filter.accepts(text, flag);
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean check(TextBuffer text, boolean flag, TextFilter filter) {
        text = Engine.prepareText(text);
        // The comparison runs on the prepared text, not on the caller's original.
        if (text.contentEquals(Strings.fromString("NULL"))) {
            return false;
        }

        return checkInternal(text, flag, filter);
    }

    private static boolean checkInternal(TextBuffer text, boolean flag, TextFilter filter) {
        return checkText(text, flag, filter);
    }
}
