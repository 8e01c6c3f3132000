/**
 * The game's texts by id, from the text pack (pack 158) that is loaded on first use.
 */
public final class Labels {
    private static ResourcePack texts;

    public static TextBuffer getText(int id) {
        if (texts == null) {
            texts = GraphicsUtil.load(-2128019298);
        }
        return TextBuffer.cast(texts.data.get(id));
    }

    /** A count as its decimal text. */
    public static TextBuffer formatCount(int count) {
        return new TextBuffer(count);
    }

    /** Points as their decimal text. */
    public static TextBuffer formatPoints(int points) {
        return new TextBuffer(points);
    }

    /** A time in seconds as hours and minutes, "h:mm"; whole days are dropped, as TimeOfDay does. */
    public static TextBuffer formatTime(int seconds) {
        TimeOfDay time = new TimeOfDay(seconds);
        int minute = time.getMinute();
        TextBuffer hours = new TextBuffer(time.getHour());
        return hours.concat(StringUtil.fromString(minute < 10 ? ":0" : ":")).concat(new TextBuffer(minute));
    }

    /** The text of an index, text 22 on: the names of the six entries (0 to 5), dialog titles. */
    public static TextBuffer getIndexedText(int index) {
        return getText(22 + index);
    }

    /** The title of entry index (0 to 5, as the names): text 181 on. */
    public static TextBuffer getTitle(int index) {
        return getText(181 + index);
    }

    /**
     * The pack id of entry index (0 to 5) of a kind, 0 its picture and 1 its header: pack
     * 200 + 2 * index + kind.
     */
    public static int getResourceId(int index, int kind) {
        int pack = 200 + 2 * index + kind;
        return pack << 15 | pack;
    }

    /** Places an icon at x: align 0 puts its left edge there, 1 its centre, 2 its right edge. */
    public static void alignIcon(Panel icon, int x, int align) {
        icon.setPosition((short) (x - icon.width * align / 2), icon.y);
    }

    /**
     * The dialog icon of an action: the dialog shows the icon and title of index 0 to 5 in state 1
     * (LevelScene), and the actions are numbered as those icons.
     */
    public static int getIcon(int action) {
        return action;
    }

    /** Appends the move's X to text, after a space: the move entry's confirmation names it. */
    public static void appendX(TextBuffer text, int x) {
        appendValue(text, x);
    }

    public static void appendY(TextBuffer text, int y) {
        appendValue(text, y);
    }

    public static void appendPriority(TextBuffer text, int priority) {
        appendValue(text, priority);
    }

    /** No wording names the values, so each is its number. */
    private static void appendValue(TextBuffer text, int value) {
        text.append(StringUtil.fromStringAlt(" "));
        text.append(new TextBuffer(value));
    }

    /**
     * Files text id under every category whose name (texts 22 to 27) its text holds, or under
     * category 7 (other) when it names none or kind is 7: the category's notes in App's history
     * keep the id once.
     */
    public static void updateItem(int kind, int id) {
        short[] text = getText(id).chars;
        ObjectList history = App.getInstance().getHistory();
        boolean filed = false;
        if (kind != 7) {
            for (int i = 0; i < 6; ++i) {
                if (StringUtil.indexOf(text, getIndexedText(i).chars) != -1) {
                    history.getAt(i).add(id);
                    filed = true;
                }
            }
        }
        if (!filed) {
            history.getAt(7).add(id);
        }
    }

    /** The text of a tutorial phase (Tutorial): text 169 + phase. */
    public static TextBuffer getPhaseText(int phase) {
        return getText(169 + phase);
    }

    /** Puts the player's name in text: no text of this version marks a place, so at its end after a space. */
    public static void insertName(TextBuffer text, TextBuffer name) {
        text.append(StringUtil.fromStringAlt(" "));
        text.append(name);
    }

    /** Whether the point (on screen) lies in the sprite's bounds on screen. */
    public static boolean hitTest(BaseSprite sprite, short[] point) {
        return Geometry.containsPoint(sprite.getScreenX(), sprite.getScreenY(), sprite.width, sprite.height, point[0], point[1]);
    }

    /**
     * A touch on a dialog from its press point start to its release point end: one that starts
     * inside area and moves up or down scrolls area's content with it, through the dialog's panel.
     */
    public static void dispatchTouch(GamePanel game, Panel area, short[] start, short[] end) {
        int dy = end[1] - start[1];
        if (dy != 0 && Geometry.containsPoint(area.getScreenX(), area.getScreenY(), area.width, area.height, start[0], start[1])) {
            game.scroll(area, dy);
        }
    }
}
