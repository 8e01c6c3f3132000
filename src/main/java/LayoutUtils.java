/**
 * Layout and key helpers shared by the screens.
 */
public final class LayoutUtils {
    /** The digit of a digit key's action: 17 to 26 give 0 to 9. */
    public static int digitToIndex(int action) {
        return action - 17;
    }

    /**
     * Sets a label's text and fits the label to it: a wrapping label keeps its width and takes the
     * height of its rows, a one-line label takes the width of its text.
     */
    public static void setText(Panel2 label, TextBuffer text) {
        label.setText(text);
        if (!label.wrapping) {
            label.setSize(label.firstLineWidth(), label.height);
        }
    }
}
