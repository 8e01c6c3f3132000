/*
 * Gathers static helpers that read and change GameSession nodes, whose slots are the `objects`,
 * `ints` and `shorts` arrays plus named fields. Many methods follow a chain of `objects[0]` links
 * until they reach the node `kind` they act on, then touch sound players, widgets or text there.
 * Player work (volume, looping, creation) happens between `Platform.lock()` and
 * `Platform.unlock()`, and player exceptions are swallowed. Other parts pack input events into a
 * bounded `long` queue on a `clue` instance, measure glyphs in bitmap or device fonts, keep a
 * singly linked list in order, and substitute symbols inside text buffers. Shared state lives in
 * static fields, chiefly `superTypes` for type checks and `context` for volume level and the
 * display owner.
 */
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * All members are static, so the class holds no per-instance state and every node is passed in
 * explicitly.
 */
public final class BoardView {
    public static clue midlet;
    public static Object monitor;
    /**
     * Parent type index for each type index, read by `isSubtype`. A value of -1 ends a chain.
     */
    public static short[] superTypes;
    public static short primaryId;
    public static short secondaryId;
    public static clue activeMidlet;
    public static boolean ready;
    public static int[] table;
    public static GameSession session;
    /**
     * `applyVolume` reads a global level from its `objects[5]`, and `vibrate` uses its
     * `objects[7]` as the display owner.
     */
    public static GameSession context;
    public static int[] offsets;
    public static boolean enabled = true;
    public static int[] results;

    /**
     * Kind 4 nodes only forward to their `objects[0]`. Any other kind carries the volume and the
     * player, stored at `objects[0].objects[2]`.
     */
    public static void applyVolume(GameSession node) {
        if (node.kind != 4) {
            Platform.lock();
            try {
                if ((GameSession) node.objects[0] != null) {
                    VolumeControl control = (VolumeControl) ((Player) ((GameSession) node.objects[0]).objects[2])
                            .getControl("VolumeControl");
                    if (control != null) {
                        Engine.app();
                        // Scales the node volume by the global level and shifts right by 16, so a
                        // product of 65536 maps to 100. For example, a volume of 256 and a level
                        // of 256 give 100*256*256 >> 16 = 100.
                        control.setLevel(100 * node.volume * ((GameSession) context.objects[5]).level >> 16);
                    }
                }
            } catch (Exception ignored) {}
            // Runs after the catch, so a failing control lookup or `setLevel` still releases the
            // lock.
            Platform.unlock();
            return;
        }
        applyVolume((GameSession) node.objects[0]);
    }

    public static GameSession resolveChild(GameSession node) {
        return Platform.resolveOwner((GameSession) node.objects[10]);
    }

    /**
     * Takes child 3 of a nested game object, attaches it to the game's `objects[12]` and marks it
     * enabled. It then caches the computed value in `ints[1]`. The value must be computed after
     * attaching and enabling.
     */
    private static void prepareEntry(GameSession node) {
        GameSession entry = Platform.childAt(3, (GameSession) ((GameSession) ((GameSession) Engine.game().objects[10]).objects[5]).objects[0]);
        Engine.attach(entry, (GameSession) ((GameSession) Engine.game().objects[10]).objects[12]);
        markEnabled(true, entry);
        int value = Logic.computeValue(entry);
        entry.ints[1] = value;
    }

    public static byte getCell(int row, int column, GameSession node) {
        // The grid is indexed row first. An index outside the arrays throws
        // `ArrayIndexOutOfBoundsException`, because no bounds check is made.
        return ((byte[][]) node.objects[1])[row][column];
    }

    /**
     * Does nothing unless `objects[10]` is set. Event 14 invalidates the node first, and event 16
     * sets `flag` to 1 on every entry of `objects[10].objects[3]`. The event then goes on to
     * `objects[3]`.
     */
    public static void dispatchEvent(int event, GameSession node) {
        if ((GameSession) node.objects[10] != null) {
            if (event == 14) {
                invalidate(node);
            } else if (event == 16) {
                Vector items = (Vector) ((GameSession) node.objects[10]).objects[3];
                for (int index = 0; index < items.size(); index++) {
                    ((GameSession) items.elementAt(index)).flag = 1;
                }
            }
            GameSession next = (GameSession) node.objects[3];
            // Kind 183 nodes go through this same handling again, so nested kind-183 nodes each
            // get the same pre-step before the event reaches `Platform.dispatch`.
            if (next.kind == 183) {
                dispatchEvent(event, next);
                return;
            }
            Platform.dispatch(event, next);
        }
    }

    /** Builds a zero-terminated text holding the single character given. */
    public static TextBuffer charText(short ch) {
        // The second slot holds the 0 terminator the text format expects.
        short[] chars = new short[2];
        chars[0] = ch;
        chars[1] = 0;
        return new TextBuffer(chars);
    }

    public static void setLooping(boolean looping, GameSession node) {
        if (node.kind != 4) {
            Platform.lock();
            // The flag is recorded even when no player exists yet, so it reflects the requested
            // state either way.
            node.flag = (short) (looping ? 1 : 0);
            if ((GameSession) node.objects[0] != null && (Player) ((GameSession) node.objects[0]).objects[2] != null) {
                try {
                    Player player = (Player) ((GameSession) node.objects[0]).objects[2];
                    int count;
                    if (looping) {
                        // In the Mobile Media API a loop count of -1 repeats playback
                        // indefinitely, and 1 plays it once.
                        count = -1;
                    } else {
                        count = 1;
                    }
                    player.setLoopCount(count);
                } catch (Exception ignored) {}
            }
            Platform.unlock();
            return;
        }
        setLooping(looping, (GameSession) node.objects[0]);
    }

    /** Queues an event; the type and three arguments are packed into one long. */
    public static void postEvent(short type, short arg1, short arg2, short arg3, clue app) {
        // While a pause is pending or the app is exiting, only type 6 passes, so a second type-5
        // event is dropped. Type 5 sets the pending flag, saves state, marks the app busy and
        // pauses the current object. It also empties the queue before the pause event itself is
        // queued.
        if (!app.pauseRequested && !app.exiting || type == 6) {
            switch (type) {
                case 5:
                    app.pauseRequested = true;
                    app.savedState = Engine.captureState(Engine.app());
                    Logic.setBusy(true, Engine.app());
                    Engine.pause(Platform.current());
                    synchronized (app.events) {
                        app.eventCount = 0;
                        // This `break` leaves the switch. The `synchronized` block is released on
                        // exit.
                        break;
                    }
                case 6:
                    {
                        Engine.app();
                        Logic.setBusy(false, Engine.app());
                        break;
                    }
                default:
                    break;
            }
            // Capacity is checked per type. Types 1 and 9 stop at 29 entries, types 5 and 6 at 32,
            // and the rest at 30. This keeps the top slots free for pause and resume.
            int accepted = 1;
            synchronized (app.events) {
                switch (type) {
                    case 1:
                    case 9:
                        if (app.eventCount >= 29) {
                            accepted = 0;
                        }
                        break;
                    case 5:
                    case 6:
                        if (app.eventCount >= 32) {
                            accepted = 0;
                        }
                        break;
                    default:
                        if (app.eventCount >= 30) {
                            accepted = 0;
                        }
                        break;
                }
                if (accepted != 0) {
                    // Each argument is masked to 16 bits, so negative shorts do not spill into
                    // higher fields. For example, type 2 with args 1, -1 and 3 packs to
                    // 0x0002_0001_FFFF_0003.
                    app.events[app.eventCount++] = (long) type << 48 | (long) arg1 << 32 & 0xffff00000000L
                            | (long) arg2 << 16 & 0xffff0000L | arg3 & 0xffffL;
                }
            }
        }
    }

    /**
     * Builds a player from the bytes that `loadData` returns for `objects[0]`, with `objects[1]`
     * as the content type. The player is stored in `objects[2]`, gets the app's `objects[0]` as
     * its listener, and is realized.
     */
    public static boolean createPlayer(GameSession sound) {
        Platform.lock();
        try {
            Player player = Manager.createPlayer(new ByteArrayInputStream(loadData((GameSession) sound.objects[0])), (String) sound.objects[1]);
            sound.objects[2] = player;
            ((Player) sound.objects[2]).addPlayerListener((GameSession) Engine.app().objects[0]);
            ((Player) sound.objects[2]).realize();
        } catch (Throwable error) {
            // A player that was stored before the failure is closed. The slot is then cleared, so
            // the return value reports failure.
            if ((Player) sound.objects[2] != null) {
                ((Player) sound.objects[2]).close();
            }
            sound.objects[2] = null;
        }
        Platform.unlock();
        // Success is judged only by whether slot 2 still holds a player after the lock is
        // released.
        if ((Player) sound.objects[2] != null) {
            return true;
        }
        return false;
    }

    /**
     * Sets the enabled state of the two buttons found at element 8 of `objects[2]`. `ints[0]` of 0
     * turns off the first button. `ints[0]` of 2, or of 1 in mode 1, turns off the second. Mode 2
     * turns off both, whatever `ints[0]` holds.
     */
    public static void updateButtons(GameSession node) {
        boolean first = true;
        boolean second = true;
        if (node.ints[0] == 0) {
            first = false;
        } else if (node.ints[0] == 2 || node.ints[0] == 1 && Logic.mode(node) == 1) {
            second = false;
        }
        if (Logic.mode(node) == 2) {
            first = false;
            second = false;
        }
        GameSession bar = Platform.element(8, (GameSession) node.objects[2]);
        GameSession left = Platform.element(0, bar);
        GameSession right = Platform.element(1, bar);
        Platform.setEnabled(first, left);
        Platform.setEnabled(second, right);
    }

    public static void clearFirst(GameSession node) {
        node.objects[0] = null;
    }

    public static GameSession findLastMatching(GameSession node) {
        GameSession[] items = (GameSession[]) node.objects[4];
        // Scans backward from entry `ints[1]-1`, so the latest selectable entry whose `objects[1]`
        // matches `objects[7]` is returned.
        for (int index = node.ints[1] - 1; index >= 0; index--) {
            if (Logic.isSelectable(items[index]) && Logic.matches((GameSession) items[index].objects[1], (GameSession) node.objects[7])) {
                return items[index];
            }
        }
        GameSession[] all = (GameSession[]) node.objects[4];
        int last;
        // With no match, the method falls back to the last counted entry. When `ints[1]` is 0 it
        // uses index 0, so the array must hold at least one element.
        if (node.ints[1] > 0) {
            last = node.ints[1] - 1;
        } else {
            last = 0;
        }
        return all[last];
    }

    public static int charWidth(GameSession text, short ch, boolean withoutSpacing, boolean compact, boolean compactAllowed, GameSession font) {
        // Only kind 39 fonts use glyph tables. Every other font is treated as a device `Font`
        // stored in `objects[0]`.
        if (font.kind != 39) {
            return ((Font) font.objects[0]).charWidth((char) ch);
        }
        // Per-glyph metrics come from the text node, not from the font. The font only supplies the
        // glyph index.
        short[] metrics = (short[]) text.objects[1];
        int glyph = findGlyph(Engine.mapChar(ch, font), font);
        int width;
        if (glyph == 65535) {
            width = 0;
        } else {
            // The compact width (column 2) applies only when both compact flags are set. Otherwise
            // column 6 is used. Column 4 is added unless `withoutSpacing` is set. For example,
            // column 6 = 7 and column 4 = 1 give 8.
            if (compact && compactAllowed) {
                width = Platform.tableValue(glyph, 2, metrics);
            } else {
                width = Platform.tableValue(glyph, 6, metrics);
            }
            if (!withoutSpacing) {
                width += Platform.tableValue(glyph, 4, metrics);
            }
        }
        return width;
    }

    public static void setChild(int index, GameSession child, GameSession parent) {
        ((GameSession[]) parent.objects[0])[index] = child;
    }

    public static void setOffset(int value, GameSession node) {
        node.ints[4] = value;
    }

    public static void readHeader(GameSession input, GameSession target) {
        // The order matters because each call consumes the stream. Base fields come first, then a
        // kind-21 object, then a single flag byte.
        Engine.readBase(input, target);
        GameSession child = (GameSession) Engine.readObject((byte) 21, true, false, input);
        target.objects[2] = child;
        // Bits 0 to 3 each become a 0 or 1 value. For example, a byte of 0x05 sets `shorts[0]` and
        // `masked` to 1, and `shorts[1]` and `optionFlag` to 0. Higher bits are ignored.
        byte bits = Platform.readByte(input);
        int first;
        if ((bits & 1) != 0) {
            first = 1;
        } else {
            first = 0;
        }
        target.shorts[0] = (short) first;
        int second;
        if ((bits & 2) != 0) {
            second = 1;
        } else {
            second = 0;
        }
        target.shorts[1] = (short) second;
        int third;
        if ((bits & 4) != 0) {
            third = 1;
        } else {
            third = 0;
        }
        target.masked = (short) third;
        int fourth;
        if ((bits & 8) != 0) {
            fourth = 1;
        } else {
            fourth = 0;
        }
        target.optionFlag = (short) fourth;
    }

    public static void readColor(GameSession input, short[] rgb) {
        // Bytes are signed, so masking with 0xff keeps each channel in 0..255. A byte of -1
        // becomes 255.
        rgb[0] = (short) (Platform.readByte(input) & 0xff);
        rgb[1] = (short) (Platform.readByte(input) & 0xff);
        rgb[2] = (short) (Platform.readByte(input) & 0xff);
    }

    /** Walks the chain of super types from the given type until the base is met or the chain ends. */
    public static boolean isSubtype(short type, short base) {
        short[] chain = superTypes;
        // A type counts as a subtype of itself. For example, with `superTypes[5]=2` and
        // `superTypes[2]=-1`, asking (5,2) succeeds after one step, while (5,7) walks 5, 2, -1 and
        // fails. The chain must not loop, or the walk never ends.
        for (; type != base; type = chain[type]) {
            if (type == -1) {
                return false;
            }
        }
        return true;
    }

    public static void scroll(int action, GameSession node) {
        // Scrolling applies only when the content size (`objects[10]`) exceeds the view size
        // (`objects[2]`). Otherwise every action is ignored.
        if (getSize((GameSession) node.objects[10]) > getSize((GameSession) node.objects[2])) {
            switch (action) {
                case 0:
                    // Actions 0, 1 and 2 set a scroll direction of 0, -1 or +1 in `ints[2]`.
                    // Actions 4 and 5 jump the position to its ends. Any other action changes
                    // nothing.
                    node.ints[2] = 0;
                    return;
                case 1:
                    node.ints[2] = -1;
                    return;
                case 2:
                    node.ints[2] = 1;
                    return;
                case 4:
                    node.level = 0;
                    return;
                case 5:
                    // The largest offset is content minus view. For example, content 120 and view
                    // 80 give 40.
                    node.level = (short) (getSize((GameSession) node.objects[10]) - getSize((GameSession) node.objects[2]));
                    break;
                default:
                    break;
            }
        }
    }

    public static void commit(GameSession node) {
        release(node);
        // The `objects[10]` and `objects[14]` pair is applied only when `shorts[2]` is nonzero.
        // The text from `objects[12]` is then copied into a newly created kind-16 object.
        if (node.shorts[2] != 0) {
            Engine.apply((GameSession) node.objects[10], (GameSession) node.objects[14]);
        }
        GameSession target = (GameSession) Logic.create(16, (GameSession) ((GameSession) node.objects[13]).objects[0]);
        Platform.assignText(new TextBuffer((TextBuffer) node.objects[12]), target);
    }

    /** Cells outside the grid count as -1. */
    public static boolean cellEquals(int x, int y, int expected, GameSession node) {
        // Width comes from `ints[3]` and height from `ints[0]` of the grid in `objects[5]`. For
        // example, on a 4×3 grid, (4,0) lies outside, so it equals only -1.
        if (x >= 0 && x < ((GameSession) node.objects[5]).ints[3] && y >= 0 && y < ((GameSession) node.objects[5]).ints[0]) {
            if (Platform.cellAt(x, y, (GameSession) node.objects[5]) != expected) {
                return false;
            }
            return true;
        }
        if (expected == -1) {
            return true;
        }
        return false;
    }

    public static boolean isMarked(GameSession node) {
        return node.state != 0;
    }

    public static boolean replaceSymbol(TextBuffer text, int index) {
        // Only the first occurrence is replaced. If the first marker character is absent, the
        // second is tried, and each marker picks a different string resource range offset by
        // `index`.
        TextBuffer token = new TextBuffer(charText((short) 180));
        int position = Engine.indexOf(token, text);
        if (position != -1) {
            Engine.replace(position, Platform.stringResource(183 + index), Engine.length(token.chars), text);
        } else {
            // Reuses the same buffer by assigning the second marker into it, so the replace length
            // below matches that marker.
            Logic.assign(charText((short) 186), token);
            position = Engine.indexOf(token, text);
            if (position != -1) {
                Engine.replace(position, Platform.stringResource(192 + index), Engine.length(token.chars), text);
            }
        }
        if (position != -1) {
            return true;
        }
        return false;
    }

    public static boolean isMatchingType(int flags) {
        // Only bits 16 to 18 are compared, and values 0x30000 or 0x10000 pass. For example,
        // 0x31234 passes and 0x20000 fails.
        int type = flags & 0x70000;
        if (type != 196608 && type != 65536) {
            return false;
        }
        return true;
    }

    public static void refreshChildren(GameSession node) {
        for (int index = 0; index < ((Vector) node.objects[0]).size(); index++) {
            GameSession child = (GameSession) ((Vector) node.objects[0]).elementAt(index);
            if (child != null) {
                // Type 2 is tested first, so a type whose chain contains both 2 and 229 is updated
                // rather than descended into. Entries matching neither are skipped.
                if (child instanceof GameSession && isSubtype(child.kind, (short) 2)) {
                    Logic.update(child);
                } else if (child instanceof GameSession && isSubtype(child.kind, (short) 229)) {
                    refreshChildren(child);
                }
            }
        }
    }

    public static short[] pair(short first, short second) {
        short[] values = new short[2];
        values[0] = first;
        values[1] = second;
        return values;
    }

    public static TextBuffer lookupText(int id) {
        GameSession locale = (GameSession) ((GameSession) Engine.game().objects[10]).objects[13];
        // The resource is found by a key built from the locale's two codes. The text is created
        // from it before the resource is disposed, because disposal would leave it unusable for
        // creation.
        GameSession resource = findResourceByCode(pair(Engine.majorCode(locale), Platform.minorCode(locale)));
        TextBuffer text = (TextBuffer) Logic.create(id, (GameSession) resource.objects[0]);
        Logic.dispose(resource);
        return text;
    }

    public static GameSession findResource(int id) {
        // Searches the game's `objects[7]` table for the id under the current language, passing 0
        // as the third argument.
        return Platform.findEntry(id, Platform.language(), 0, (GameSession) ((GameSession) Engine.game().objects[10]).objects[7]);
    }

    public static short getCode(GameSession node) {
        return node.code;
    }

    /**
     * Kind 93 checks and enables the widget in `objects[0]`. Kind 98 stores the flag that
     * `vibrate` reads. Every other kind passes the call along its `objects[0]` chain.
     */
    public static void setActive(boolean active, GameSession node) {
        short kind = node.kind;
        if (kind != 93) {
            if (kind != 98) {
                setActive(active, (GameSession) node.objects[0]);
                return;
            }
            // Acts only on a change, so repeated deactivation pauses the node once.
            if (node.flag != (active ? 1 : 0)) {
                node.flag = (short) (active ? 1 : 0);
                if (!active) {
                    Engine.pause(node);
                }
            }
            return;
        }
        Platform.setChecked(active, (GameSession) node.objects[0]);
        Platform.setEnabled(active, (GameSession) node.objects[0]);
    }

    public static void appendText(TextBuffer text, int x, GameSession node) {
        // Always uses alignment code 6.
        appendTextAligned(text, x, 6, node);
    }

    public static void restart(GameSession node) {
        // Resets `objects[12]` and posts event 18 to the game's `objects[12]`. The node is then
        // updated before `objects[13]` is shown and the layout is redone.
        Engine.reset((GameSession) node.objects[12]);
        Engine.post(18, 0, 0, (GameSession) ((GameSession) Engine.game().objects[10]).objects[12]);
        Logic.update(node);
        setVisible(true, (GameSession) node.objects[13]);
        refreshLayout(node);
    }

    public static short getSize(GameSession node) {
        return node.extent;
    }

    public static void prepare(GameSession node) {
        Logic.init(node);
        // Initialises the node and then creates and stores two objects in slots 15 and 16. They
        // are created from `objects[6]` with id -1 and from `objects[13].objects[0]` with id 15.
        GameSession first = (GameSession) Logic.create(-1, (GameSession) node.objects[6]);
        node.objects[15] = first;
        GameSession second = (GameSession) Logic.create(15, (GameSession) ((GameSession) node.objects[13]).objects[0]);
        node.objects[16] = second;
    }

    public static TextBuffer concat(short[] chars, TextBuffer text) {
        // Appends to a new buffer built from `text.chars`, not to `text` itself.
        TextBuffer result = new TextBuffer(text.chars);
        appendChars(chars, result);
        return result;
    }

    /** Day number of the stored year, month and day. */
    public static int toJulianDay(GameSession node) {
        int month = ((int[]) node.objects[0])[1];
        int shiftedMonth = month;
        int year = ((int[]) node.objects[0])[0];
        int shiftedYear = year;
        // January and February count as months 13 and 14 of the previous year, so a leap day falls
        // at the end of the shifted year.
        if (month < 3) {
            shiftedMonth = month + 12;
            shiftedYear = year - 1;
        }
        // `(153*m-457)/5` gives the days before shifted month m: 0 for m=3, 31 for m=4 and 337 for
        // m=14. One day is added per four shifted years.
        return ((int[]) node.objects[0])[2] + (153 * shiftedMonth - 457) / 5 + 365 * shiftedYear + shiftedYear / 4 + 1721116;
    }

    public static void setScrollable(boolean on, GameSession node) {
        if (on) {
            int mode;
            // Mode 2 means the measured content is larger than `objects[4]`, and mode 1 means it
            // fits. Turning off sets 0. The bar in `objects[3]` is enabled for any nonzero mode.
            if (Engine.measure((GameSession) node.objects[3], node) > getSize((GameSession) node.objects[4])) {
                mode = 2;
            } else {
                mode = 1;
            }
            node.ints[1] = mode;
        } else {
            node.ints[1] = 0;
        }
        GameSession bar = (GameSession) node.objects[3];
        boolean visible;
        if (node.ints[1] != 0) {
            visible = true;
        } else {
            visible = false;
        }
        Platform.setEnabled(visible, bar);
    }

    public static boolean isBusy(GameSession node) {
        // Non-229 nodes read `level` under the lock, and any nonzero level counts as busy. Kind
        // 229 nodes are idle only when `state` is 0 and `ints[1]` is nonzero.
        if (node.kind != 229) {
            Platform.lock();
            short level = node.level;
            Platform.unlock();
            return level != 0;
        }
        if (node.state == 0 && node.ints[1] != 0) {
            return false;
        }
        return true;
    }

    private static void fillTemplate(GameSession node) {
        TextBuffer text = new TextBuffer(Platform.fieldText(11, node));
        int id = Platform.idOf(resolveChild((GameSession) ((GameSession) Engine.game().objects[10]).objects[12]));
        // Expands placeholders one at a time until `expandNext` reports that none is left. The
        // result is then shown in `objects[3]`.
        while (Engine.expandNext(text, id)) {}
        Platform.setText(text, (GameSession) node.objects[3]);
    }

    /** Keeps the plain text aside and shows one '*' per character instead. */
    public static void applyMask(GameSession node) {
        // `ints[0]` gives the number of stars, so it must hold the plain text's length. For
        // example, with 5 the shown text is "*****".
        if (node.masked != 0 && (TextBuffer) node.objects[6] != null) {
            node.objects[5] = (TextBuffer) node.objects[6];
            TextBuffer hiddenText = new TextBuffer();
            TextBuffer star = charText((short) 42);
            for (int index = 0; index < node.ints[0]; index++) {
                appendChars(star.chars, hiddenText);
            }
            node.objects[6] = hiddenText;
        }
    }

    /** Binary search of the font's glyph table; 65535 when the character is missing. */
    public static int findGlyph(short ch, GameSession font) {
        int low = 0;
        // Each glyph entry takes 8 shorts, and column 7 holds the character code. Entries must be
        // sorted by that code.
        int high = (((short[]) font.objects[2]).length >> 3) - 1;
        int key = ch & 0xffff;
        while (low <= high) {
            // For example, with codes 32, 65, 66 and 97, a search for 66 checks index 1 (65),
            // moves low to 2 and finds 66 there.
            int mid = low + high >> 1;
            int value = Platform.tableValue(mid, 7, (short[]) font.objects[2]) & 0xffff;
            if (key == value) {
                return mid;
            }
            if (key < value) {
                high = mid - 1;
                continue;
            }
            low = mid + 1;
        }
        return 65535;
    }

    public static GameSession findById(int id, GameSession node) {
        GameSession found = null;
        // Returns the first entry of `objects[0]` with the id, or null when none has it.
        for (int index = 0; index < ((Vector) node.objects[0]).size(); index++) {
            if (Platform.idOf((GameSession) ((Vector) node.objects[0]).elementAt(index)) == id) {
                found = (GameSession) ((Vector) node.objects[0]).elementAt(index);
                break;
            }
        }
        return found;
    }

    public static GameSession findByKey(int key, GameSession node) {
        GameSession found = null;
        // Returns the first entry of `objects[2]` with the key, or null when none has it.
        for (int index = 0; index < ((Vector) node.objects[2]).size(); index++) {
            if (Platform.keyOf((GameSession) ((Vector) node.objects[2]).elementAt(index)) == key) {
                found = (GameSession) ((Vector) node.objects[2]).elementAt(index);
                break;
            }
        }
        return found;
    }

    public static boolean moveFocus(GameSession node, GameSession area, short[] from, short[] to) {
        boolean moved = false;
        // Only vertical movement that starts inside `area` counts. Moving up, such as from y=10 to
        // y=4 (delta -6), targets `objects[6]`. Moving down targets `objects[5]`.
        int delta = to[1] - from[1];
        if (delta != 0 && Logic.contains(area, from)) {
            GameSession target;
            if (delta < 0) {
                target = (GameSession) node.objects[6];
            } else {
                target = (GameSession) node.objects[5];
            }
            moved = shiftFocus(target, -125, 1, node);
        }
        return moved;
    }

    private static void refreshQuietly(GameSession node) {
        ((GameSession) node.objects[17]).shorts[4] = 1;
        Engine.refresh(false, (GameSession) node.objects[17]);
        ((GameSession) node.objects[17]).shorts[4] = 0;
    }

    public static void unlink(GameSession item, GameSession list) {
        // The list is singly linked through `objects[0]`, with the head in `list.objects[3]` and
        // the tail in `list.objects[2]`. The predecessor is found before any link changes.
        GameSession next = (GameSession) item.objects[0];
        GameSession previous = Logic.previous(item, list);
        if (next == null) {
            list.objects[2] = previous;
        }
        if (previous != null) {
            previous.objects[0] = next;
        } else {
            list.objects[3] = next;
        }
        // Clears the removed item's link so it no longer points into the list. Removing a
        // selectable item marks the game dirty.
        item.objects[0] = null;
        if (Logic.isSelectable(item)) {
            Logic.setDirty(true, Engine.game());
        }
    }

    public static byte getBaseline(GameSession node) {
        short kind = node.kind;
        // Kind 39 reads byte 3 of its table and kind 141 asks the device font. Kind 28 uses the
        // font in `objects[4]`, and all other kinds return 0.
        if (kind != 39) {
            if (kind != 141) {
                if (kind != 28) {
                    return 0;
                }
                return getBaseline((GameSession) node.objects[4]);
            }
            return (byte) ((Font) node.objects[0]).getBaselinePosition();
        }
        return ((byte[]) node.objects[0])[3];
    }

    public static void moveBefore(GameSession item, GameSession anchor, GameSession list) {
        // Skipped when head equals tail, meaning zero or one item, or when the item is the anchor
        // itself.
        if ((GameSession) list.objects[2] != (GameSession) list.objects[3] && item != anchor) {
            unlink(item, list);
            // The anchor's predecessor is looked up after unlinking, because the item may have
            // been that predecessor. When there is none, the item becomes the new head.
            GameSession previous = Logic.previous(anchor, list);
            item.objects[0] = anchor;
            if (previous != null) {
                previous.objects[0] = item;
                return;
            }
            list.objects[3] = item;
        }
    }

    public static short currentValue(GameSession node) {
        // A nonzero `shorts[3]` selects the second value of `objects[7]`, and zero selects the
        // first.
        if (node.shorts[3] != 0) {
            return ((GameSession) node.objects[7]).shorts[1];
        }
        return ((GameSession) node.objects[7]).shorts[0];
    }

    private static void selectRow(int column, int row) {
        // Targets `row + 1` in the game's `objects[12].objects[4]`.
        selectCell(column, row + 1, (GameSession) ((GameSession) ((GameSession) Engine.game().objects[10]).objects[12]).objects[4]);
    }

    public static GameSession lookupChild(short key, GameSession node) {
        GameSession result = (GameSession) node.objects[3];
        // Without a byte map in `objects[2]`, `objects[3]` is the answer. With one, the key's
        // position indexes the map, and the map entry picks the child.
        if ((byte[]) node.objects[2] != null) {
            GameSession[] children = (GameSession[]) node.objects[4];
            int position = Logic.indexOf(key, node);
            result = children[((byte[]) node.objects[2])[position]];
        }
        return result;
    }

    public static void vibrate(int duration, GameSession node) {
        if (node.kind != 98) {
            vibrate(duration, (GameSession) node.objects[0]);
            return;
        }
        int millis = duration;
        // Vibration happens only on a kind-98 node whose `flag`, set by `setActive`, is on.
        if (node.flag != 0) {
            Display.getDisplay((clue) context.objects[7]).vibrate(millis);
            System.currentTimeMillis();
        }
    }

    public static boolean removeLabel(TextBuffer text, int index) {
        int id;
        // Index 7 maps to text id 28, and other indexes map to 22+index, so index 3 gives 25. That
        // text followed by ": " is removed from its first occurrence.
        if (index == 7) {
            id = 28;
        } else {
            id = 22 + index;
        }
        TextBuffer label = new TextBuffer(textForCode(id));
        appendChars(Platform.toText(": ").chars, label);
        int position = Engine.indexOf(label, text);
        if (position != -1) {
            Engine.replace(position, new TextBuffer(Platform.toText("")), Engine.length(label.chars), text);
        }
        if (position != -1) {
            return true;
        }
        return false;
    }

    public static boolean replaceNumberSymbol(TextBuffer text, int value) {
        // The first marker gets a number formatted with `false` and the second with `true`. Only
        // one marker is replaced, whichever is found first.
        TextBuffer token = new TextBuffer(charText((short) 175));
        int position = Engine.indexOf(token, text);
        if (position != -1) {
            Engine.replace(position, Platform.toText(Platform.formatNumber(value, false)), Engine.length(token.chars), text);
        } else {
            Logic.assign(charText((short) 176), token);
            position = Engine.indexOf(token, text);
            if (position != -1) {
                Engine.replace(position, Platform.toText(Platform.formatNumber(value, true)), Engine.length(token.chars), text);
            }
        }
        if (position != -1) {
            return true;
        }
        return false;
    }
}
