/**
 * Static access to the loaded resource packs.
 */
public class Resources {
    public Resources() {
    }

    /**
     * Element index of the pack of the screen on show; a negative index counts back from the last
     * element (-1).
     */
    public static Object get(int index) {
        Object[] elements = App.getInstance().screen.pack.data.elements;
        return elements[index < 0 ? elements.length + index : index];
    }

    /** The text element index of the pack of the screen on show, as a String. */
    public static String getString(int index) {
        return StringUtil.toJavaString(TextBuffer.cast(get(index)));
    }
}
