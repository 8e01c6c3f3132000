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

    /** A screen point (x, y) on the sprite, or on one of its children when it is a panel (hitTest). */
    public static boolean hitTest(BaseSprite sprite, short[] point) {
        Panel parent = sprite.parent;
        int x = point[0];
        int y = point[1];
        if (parent != null) {
            x -= parent.getScreenX() - parent.offsetX;
            y -= parent.getScreenY() - parent.offsetY;
        }
        return sprite.hitTest((short) x, (short) y) != null;
    }

    /** The title of a board region (0 to 11), which its slot shows: text 160 on. */
    public static TextBuffer regionTitle(int region) {
        return getText(160 + region);
    }

    /** The label shown under the slot of region id once it was visited: text 100 on. */
    public static TextBuffer getLabel(int id) {
        return getText(100 + id);
    }

    /** Appends a count to a status text (the board's line names it by its number). */
    public static void formatCount(TextBuffer text, int count) {
        appendValue(text, count);
    }

    /** Appends the board's region (its score) to a status text. */
    public static void formatScore(TextBuffer text, int score) {
        appendValue(text, score);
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

    /** Puts value in the place of every "[NB]" in text. */
    public static void insertValue(TextBuffer text, TextBuffer value) {
        short[] mark = StringUtil.fromString("[NB]").chars;
        for (int at = StringUtil.indexOf(text.chars, mark); at != -1; at = StringUtil.indexOf(text.chars, mark)) {
            TextBuffer rest = new TextBuffer(text, at + 4, text.length() - at - 4);
            text.set(new TextBuffer(text, 0, at).concat(value).concat(rest));
        }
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

    /** Appends a space and the name of slot (text 22 on) to text. */
    public static void formatSlot(TextBuffer text, int slot) {
        text.append(StringUtil.fromString(" "));
        text.append(getIndexedText(slot));
    }

    /** Marks the name of category (text 22 on) where the note text names it, in style 1: "<1>name<0>". */
    public static void formatEntry(TextBuffer text, int category) {
        TextBuffer name = getIndexedText(category);
        int at = StringUtil.indexOf(text.chars, name.chars);
        if (at != -1) {
            int end = at + name.length();
            text.set(new TextBuffer(text, 0, at).concat(StringUtil.fromString("<1>")).concat(name)
                    .concat(StringUtil.fromString("<0>")).concat(new TextBuffer(text, end, text.length() - end)));
        }
    }

    /** A touch on a list from start to end: one that starts inside area and moves up or down scrolls the list. */
    public static boolean handleTouch(ScrollList list, Panel area, short[] start, short[] end) {
        int dy = dragInside(area, start, end);
        if (dy != 0) {
            list.scroll(dy);
        }
        return dy != 0;
    }

    /** How far a touch from start to end moves up or down when it starts inside area; 0 when it starts outside. */
    private static int dragInside(Panel area, short[] start, short[] end) {
        return Geometry.containsPoint(area.getScreenX(), area.getScreenY(), area.width, area.height, start[0], start[1]) ? end[1] - start[1] : 0;
    }

    /** The text of a tutorial phase (Tutorial): text 169 + phase. */
    public static TextBuffer getPhaseText(int phase) {
        return getText(169 + phase);
    }

    /** Puts the player's name at the end of text, after a space. */
    public static void insertName(TextBuffer text, TextBuffer name) {
        text.append(StringUtil.fromStringAlt(" "));
        text.append(name);
    }

    /**
     * A touch on a dialog from its press point start to its release point end: one that starts
     * inside area and moves up or down scrolls area's content with it, through the dialog's panel.
     */
    public static void dispatchTouch(GamePanel game, Panel area, short[] start, short[] end) {
        int dy = dragInside(area, start, end);
        if (dy != 0) {
            game.scroll(area, dy);
        }
    }
}
