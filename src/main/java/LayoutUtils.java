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

    public static int max(int a, int b) {
        return a > b ? a : b;
    }

    /** The value kept within low and high. */
    public static int clamp(int value, int low, int high) {
        return value < low ? low : value > high ? high : value;
    }

    /** Plays the animation forward from its first frame. */
    public static void playForward(Animation animation) {
        animation.play(0, 1);
    }

    /** Plays the animation backward from frame: its frame goes below 0 once it is back at the start. */
    public static void playBackward(Animation animation, int frame) {
        animation.play(frame, -1);
    }

    /** Stops the animation at the frame it has reached. */
    public static void stopAnimation(Animation animation) {
        animation.unregister();
    }

    /** Turns the text's letters into capitals, in place. */
    public static void toUpperCase(TextBuffer text) {
        for (int i = 0; text.chars[i] != 0; ++i) {
            text.chars[i] = (short) Character.toUpperCase((char) text.chars[i]);
        }
    }

    /** Cuts the end off text until it fits width in font. */
    public static void truncateToWidth(TextBuffer text, short width, TileSlot font) {
        int length = text.length();
        while (length > 0 && font.measureWrapped(text, 0, length, true) > width) {
            --length;
        }
        text.chars[length] = 0;
    }

    /** Puts sprite at below's place in its parent, drawn before it (under it). */
    public static void attachBelow(BaseSprite below, BaseSprite sprite) {
        sprite.setParent(below.parent);
        below.parent.insertAfter(sprite, below);
        sprite.setPosition(below.x, below.y);
    }

    /** The index of the list's row whose command is command, -1 when none has it. */
    public static int indexOfItem(Board list, int command) {
        for (int i = 0; i < list.itemCount(); ++i) {
            if (list.itemAt(i).command == command) {
                return i;
            }
        }
        return -1;
    }

    /** Takes row index out of the list and off the screen. */
    public static void removeItem(Board list, int index) {
        list.itemAt(index).setParent(null);
        list.items.removeElementAt(index);
    }

    /** Places the sprite's picture in its bounds by a keypad code (Sprite.anchor): 2 top centre, 8 bottom centre. */
    public static void applyAlignment(Sprite sprite, int anchor) {
        sprite.anchor = anchor;
        sprite.invalidate();
    }
}
