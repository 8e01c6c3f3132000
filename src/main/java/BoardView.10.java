/*
 * Holds shared static fields and a set of static helpers that work on GameSession nodes, which
 * carry a type code plus ints, shorts and objects arrays. Several helpers dispatch on node.type
 * and recurse through child links stored in the objects array to update, reset, enable or hide a
 * node tree. Others place widgets from the extents and depths of related nodes, and trim and
 * lower-case a loaded property to pick a mode number. openResource and readBytes share a part
 * counter and read position in node.ints, so a stream made of numbered resource parts reads as one
 * sequence.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class BoardView
{

    public static clue activeClue;
    public static short currentMode;
    public static short nextMode;
    public static clue hintClue;
    public static boolean dirty;
    public static int[] values;
    public static GameSession rootNode;
    public static int counter;
    public static int[] offsets;
    public static short[] keys;
    public static int[] limits;
    public static boolean firstRun = true;
    public static GameSession pendingNode;
    public static int[] bounds;

    /**
     * Dispatches on node.type: the types 184 and 137 also pass false to updateChildren after the
     * opcode and flush, 201 and 120 only apply the opcode and flush, 116 and 115 only apply the
     * opcode, and 14 forwards to the node held in objects[21].
     */
    private static void updateNode(GameSession node)
    {
        switch (node.type)
        {
        case 184: // '¸'
            Widgets.applyOpcode(node);
            Scene.flushPending(node);
            updateChildren(false, node);
            break;

        case 137: // '\211'
            Widgets.applyOpcode(node);
            Scene.flushPending(node);
            updateChildren(false, node);
            break;

        case 201: // 'É'
            Widgets.applyOpcode(node);
            Scene.flushPending(node);
            break;

        case 120: // 'x'
            Widgets.applyOpcode(node);
            Scene.flushPending(node);
            break;

        case 116: // 't'
            Widgets.applyOpcode(node);
            break;

        case 115: // 's'
            Widgets.applyOpcode(node);
            break;

        case 14: // '\016'
            updateNode((GameSession)node.objects[21]);
            break;

        // For this type, the node in objects[2] has its objects[11] child activated unless its
        // ints[5] is 6. checkAction runs only when the current scene's objects[10].objects[12] is
        // not open.
        case 123: // '{'
            GameSession sc = (GameSession)node.objects[2];
            if (sc.ints[5] != 6)
                Widgets.setActive(true, (GameSession)sc.objects[11]);
            Scene.setState(1, (GameSession)node.objects[2]);
            Scene.finishNode(node);
            Scene.resolveSegment((GameSession)node.objects[6]);
            sc = (GameSession)Scene.getCurrent().objects[10];
            if (!isOpen((GameSession)sc.objects[12]))
                checkAction(2, (GameSession)node.objects[4]);
            break;

        default:
            Scene.finishNode(node);
            break;
       }
    }

    /**
     * The default case recurses through objects[13], so that chain must reach a node of type 38,
     * 182, 77 or 14; a null link would throw NullPointerException.
     */
    public static void resetNode(GameSession node)
    {
        switch (node.type)
        {
        case 38: // '&'
            for (int i = 0; i < ((boolean[])node.objects[3]).length; i++)
                ((boolean[])node.objects[3])[i] = true;

            break;

        case 182: // '¶'
            for (int i = 0; i < 3; i++)
                Scene.writeLine(i, true, node);

            break;

        case 77: // 'M'
            ((int[])node.objects[7])[0] = 0;
            ((int[])node.objects[7])[1] = 0;
            ((int[])node.objects[7])[2] = 0;
            break;

        default:
            resetNode((GameSession)node.objects[13]);
            break;

        // A switch matches by value, so placing this case after default does not change which
        // nodes reach it.
        case 14: // '\016'
            resetNode((GameSession)node.objects[13]);
            resetNode((GameSession)node.objects[16]);
            resetNode((GameSession)node.objects[20]);
            break;
        }
    }

    public static void drawString(TextBuffer text, int x, int y, GameSession node)
    {
        setupPanel(text, x, y, 0, node);
    }

    /**
     * Masking with 16777215 (0xFFFFFF) keeps only the RGB bits; for example 0xFF123456 becomes
     * 0x123456.
     */
    public static void setColor(int color, GameSession node)
    {
        ((Graphics)node.objects[1]).setColor(color & 16777215);
    }

    /**
     * Side 2 mirrors the placement by using halfw 3 and sign -1; any other side uses 1 and 1.
     */
    public static void placeCenteredLabel(int side, GameSession node, GameSession result)
    {
        int sign = 1;
        int halfw = 1;
        if (side == 2)
        {
            halfw = 3;
            sign = -1;
        }
        GameSession board = (GameSession)result.objects[2];
        int top = Widgets.getExtent(board);
        board = (GameSession)result.objects[2];
        // The label sits 60 above the board's extent but no higher than the board extent minus 16
        // minus the label's extent. With a board extent of 200 and a label extent of 20, top
        // starts at 140, ys is 164, and top becomes 164.
        top -= 60;
        int ys = -16 + Widgets.getExtent(board);
        ys -= Widgets.getExtent(node);
        if (top <= ys)
            top = ys;
        // 77 / 2 is integer division, giving 38. With a board depth of 240 and a label depth of
        // 40, side 1 gives x = (120 - 40) / 2 + 38 = 78, and side 2 gives x = (360 - 40) / 2 - 38
        // = 122.
        if (result.ints[2] == 0)
        {
            board = (GameSession)result.objects[2];
            ys = halfw * getDepth(board) / 2;
            ys -= getDepth(node);
            Widgets.setPosition((short)(ys / 2 + (77 / 2) * sign), (short)top, node);
        } else
        {
            GameSession comp = (GameSession)result.objects[21];
            // By Java precedence, only sign times the depth of objects[21] is halved before it is
            // subtracted.
            int ix = (getDepth((GameSession)result.objects[2]) - (sign * getDepth(comp)) / 2) - getDepth(node);
            Widgets.setPosition((short)(ix / 2), (short)top, node);
        }
    }

    /**
     * Only tag 10 has an effect; it clears line i of the node in objects[13].
     */
    public static void resetItem(int tag, int i, GameSession node)
    {
        if (tag == 10)
        {
            GameSession gameSession = (GameSession)node.objects[13];
            Scene.writeLine(i, false, gameSession);
        }
    }

    /**
     * Acts only while objects[3].ints[0] is positive. The new node's ints[0], reduced by that
     * stored value, is added to objects[2].ints[0]. The stored value is then set to -1, so later
     * calls do nothing until it is made positive again.
     */
    public static void adjustLayoutHeight(GameSession node)
    {
        if (((GameSession)node.objects[3]).ints[0] > 0)
        {
            GameSession current = Scene.getCurrent();
            GameSession a = new GameSession(Scene.createNode(current).ints[0], 219);
            a.ints[0] -= ((GameSession)node.objects[3]).ints[0];
            GameSession outer = (GameSession)node.objects[2];
            outer.ints[0] += a.ints[0];
            ((GameSession)node.objects[3]).ints[0] = -1;
        }
    }

    /**
     * Exactly one of the entries 0, 5 or 4 is parented to node, chosen by a first and then by c. b
     * adds entry 0 again and d adds entry 3. The x position is 13 when a is set and 4 otherwise.
     */
    public static void renderFrame(GameSession node, boolean a, boolean b, boolean c, boolean d)
    {
        GameSession bundle = makeNode(5308578);
        GameSession predicates = (GameSession)bundle.objects[0];
        GameSession dialog = (GameSession)Nodes.nextItem(0, predicates);
        GameSession comment = (GameSession)Nodes.nextItem(4, predicates);
        GameSession indicator = (GameSession)Nodes.nextItem(5, predicates);
        GameSession predicate = (GameSession)Nodes.nextItem(3, predicates);
        if (a)
        {
            Nodes.setParentNode(dialog, node);
        } else
        if (c)
        {
            Nodes.setParentNode(indicator, node);
        } else
        {
            Nodes.setParentNode(comment, node);
        }
        if (b)
            Nodes.setParentNode(dialog, node);
        if (d)
            Nodes.setParentNode(predicate, node);
        Widgets.setPosition((short)(a ? 13 : 4), getLength(node), node);
        Nodes.updateChildrenOf(bundle);
    }

    /**
     * The scan covers only the first 13 entries of the short array in objects[0], so that array
     * needs at least 13 elements. It returns the first matching index, or -1 when no entry
     * matches.
     */
    public static int indexOfKey(short key, GameSession node)
    {
        for (int i = 0; i < 13; i++)
            if (key == ((short[])node.objects[0])[i])
                return i;

        return -1;
    }

    /**
     * The same flag goes to objects[5] and objects[6]. It is true only when ints[1] is positive
     * and at least one of the four offset components is nonzero; for example, offsets (0,0) and
     * then (0,3) give true.
     */
    public static void updateSelection(GameSession node)
    {
        if ((GameSession)node.objects[5] != null)
        {
            boolean active = false;
            if (node.ints[1] > 0)
            {
                short offset[] = new short[2];
                GameSession reference = (GameSession)node.objects[7];
                GameSession match = Widgets.findMatch(node);
                Widgets.computeOffset(offset, match, false, reference);
                // The flags must be read before the second computeOffset call, because it reuses
                // offset and overwrites both values.
                boolean temp = offset[0] == 0;
                boolean f1 = temp;
                temp = offset[1] == 0;
                boolean f2 = temp;
                reference = (GameSession)node.objects[7];
                match = findLastMatch(node);
                Widgets.computeOffset(offset, match, true, reference);
                temp = offset[0] == 0;
                boolean f3 = temp;
                temp = offset[1] == 0;
                boolean f4 = temp;
                if (f1 == false || f2 == false || f3 == false || f4 == false)
                    temp = true;
                else
                    temp = false;
                active = temp;
            }
            Widgets.setActive(active, (GameSession)node.objects[5]);
            Widgets.setActive(active, (GameSession)node.objects[6]);
        }
    }

    public static short[] makeShortArray(short a, short b, short c, short d)
    {
        short array[] = new short[4];
        array[0] = a;
        array[1] = b;
        array[2] = c;
        array[3] = d;
        return array;
    }

    /**
     * delay is compared with 0 for the first control and with the depth of objects[10] minus the
     * depth of objects[2] for the second. With depths 300 and 100, a delay of 200 disables the
     * second control. Each pair uses objects[13] or objects[15] when that node is in the special
     * state, and objects[12] or objects[14] when it is not.
     */
    public static void setChildrenEnabled(boolean enabled, GameSession node)
    {
        boolean active = enabled && node.delay != 0;
        if (!Nodes.isSpecialState((GameSession)node.objects[13]))
        {
            Scene.disposeNode((GameSession)node.objects[12]);
            Widgets.setActive(active, (GameSession)node.objects[12]);
        } else
        {
            Scene.disposeNode((GameSession)node.objects[13]);
            Widgets.setActive(active, (GameSession)node.objects[13]);
        }
        GameSession board = (GameSession)node.objects[10];
        int sx = getDepth(board);
        board = (GameSession)node.objects[2];
        int difference = sx - getDepth(board);
        active = enabled && node.delay != (short)(difference);
        if (!Nodes.isSpecialState((GameSession)node.objects[15]))
        {
            Scene.disposeNode((GameSession)node.objects[14]);
            Widgets.setActive(active, (GameSession)node.objects[14]);
        } else
        {
            Scene.disposeNode((GameSession)node.objects[15]);
            Widgets.setActive(active, (GameSession)node.objects[15]);
        }
    }

    public static void dispatchCommand(GameSession node)
    {
        GameSession current = Scene.getCurrent();
        int tag;
        // Tag 0 is used when objects[0].ints[0] is 2, and tag 1 for any other value.
        if (((GameSession)node.objects[0]).ints[0] == 2)
            tag = 0;
        else
            tag = 1;
        GameSession previous = Widgets.ensureChild(tag, current);
        GameSession a = (GameSession)node.objects[1];
        GameSession b = (GameSession)node.objects[0];
        GameSession c = previous;
        // A child of type 202 reacts only at level 0. Every other type handles levels 0, 1 and 2,
        // and any other level does nothing.
        switch (c.type)
        {
        case 202: // 'Ê'
            if (getLevel(a) == 0)
                advance(a, b, c);
            break;

        case 165: // '¥'
        default:
            if (getLevel(a) == 0)
                advance(a, b, c);
            else
            if (getLevel(a) == 1)
                Nodes.linkNodes(a, b, c);
            else
            if (getLevel(a) == 2)
                Scene.chooseMode(a, b, c);
            break;
        }
    }

    public static GameSession getChildAt(int i, GameSession node)
    {
        return ((GameSession[])node.objects[4])[i];
    }

    /**
     * The table entry comes from the int[][] in objects[0].objects[1], with the row given by
     * objects[1].ints[0] and the column given by tag. Tag 7 also passes that entry to emitInvoke
     * before the text is built.
     */
    public static TextBuffer buildItemText(int tag, GameSession node)
    {
        TextBuffer buffer;
        if (tag == 7)
            emitInvoke(Widgets.getValue((GameSession)node.objects[1]), ((int[][])((GameSession)node.objects[0]).objects[1])[((GameSession)node.objects[1]).ints[0]][tag]);
        buffer = Nodes.buildPair(new TextBuffer(buildTable(((int[][])((GameSession)node.objects[0]).objects[1])[((GameSession)node.objects[1]).ints[0]][tag])), node);
        return buffer;
    }

    /**
     * Writes the high byte first; 0x1234 writes 0x12 and then 0x34.
     */
    public static void writeShort(short key, GameSession node)
    {
        Widgets.writeByte((byte)(key >> 8), node);
        Widgets.writeByte((byte)(key & 255), node);
    }

    public static int resolveMoreGames(GameSession node)
    {
        short ch;
        int mode;
        TextBuffer buffer = new TextBuffer(Widgets.loadProperty(Widgets.stringToArray("MoreGames_Impl")));
        TextBuffer wapUri = new TextBuffer(Widgets.loadProperty(Widgets.stringToArray("MoreGames_WAP_URI")));
        int k = Scene.lengthZeroTerminated(buffer.objects);
        int j = 0;
        int l = k - 1;
        // trim spaces, tabs and line breaks from both ends
        for (; j < k; j++)
        {
            ch = buffer.objects[j];
            if (ch != 32 && ch != 9 && ch != 10 && ch != 13)
                break;
        }
        for (; l > j; l--)
        {
            ch = buffer.objects[l];
            if (ch != 32 && ch != 9 && ch != 10 && ch != 13)
                break;
        }
        // Copies back only when trimming removed something. For "  abc\n", k is 6, j ends at 2 and
        // l at 4, so substring(2, 3) gives "abc". If the text is all whitespace, j reaches k and
        // the length passed is 0.
        if (j > 0 || l < k - 1)
        {
            Nodes.copyBytes(substring(j, (l - j) + 1, buffer), buffer);
        }
        Widgets.toLowerCase(buffer);
        // Matches are tried in the order objects[1], objects[2], objects[4], objects[3]. A match
        // with objects[4] gives 2 when isFree accepts the WAP URI and 0 otherwise; a match with
        // objects[3] gives 3 or 1. No match gives 0.
        if (Scene.sameSequence((TextBuffer)node.objects[1], buffer))
            return 0;
        if (Scene.sameSequence((TextBuffer)node.objects[2], buffer))
            return 1;
        if (Scene.sameSequence((TextBuffer)node.objects[4], buffer))
            mode = !Scene.isFree(wapUri, node) ? 0 : 2;
        else
        if (Scene.sameSequence((TextBuffer)node.objects[3], buffer))
            mode = !Scene.isFree(wapUri, node) ? 1 : 3;
        else
            mode = 0;
        return mode;
    }

    /**
     * target.ints[3] is the next free slot in the array at target.objects[9]; the slot is filled,
     * then attached, positioned and sized before the counter is incremented. The array needs room
     * for that index.
     */
    public static void addRecord(GameSession node, short x, short y, short w, short h, short a[], GameSession target)
    {
        GameSession gameSession = new GameSession(177);
        ((GameSession[])target.objects[9])[target.ints[3]] = gameSession;
        Scene.insertChild(node, ((GameSession[])target.objects[9])[target.ints[3]]);
        Widgets.setPosition(x, y, ((GameSession[])target.objects[9])[target.ints[3]]);
        Widgets.setSize(w, h, ((GameSession[])target.objects[9])[target.ints[3]]);
        Widgets.setVector(a, ((GameSession[])target.objects[9])[target.ints[3]]);
        target.ints[3]++;
    }

    public static boolean hasFocus(GameSession node)
    {
        GameSession gameSession = (GameSession)node.objects[8];
        return Widgets.isType(Scene.getStateValue(gameSession), node);
    }

    /**
     * Every type stores the flag as 1 or 0 in delay. For type 63, objects[4] is enabled only when
     * enabled is true and ints[0] is 0, 8, 9 or 10.
     */
    public static void setActive(boolean enabled, GameSession node)
    {
        switch (node.type)
        {
        case 63: // '?'
            GameSession gameSession = (GameSession)node.objects[4];
            boolean f =false;
            if (enabled && (node.ints[0] == 8 || node.ints[0] == 10 || node.ints[0] == 9 || node.ints[0] == 0)) f = true;
            Widgets.setActive(f, gameSession);
            node.delay = (short)(enabled ? 1 : 0);
            Widgets.setActive(enabled, (GameSession)node.objects[2]);
            break;

        default:
            node.delay = (short)(enabled ? 1 : 0);
            Widgets.setActive(enabled, (GameSession)node.objects[2]);
            break;

        // Type 182 enables its three columns through setActive2 and leaves objects[2] unchanged.
        case 182: // '¶'
            node.delay = (short)(enabled ? 1 : 0);
            for (int i = 0; i < 3; i++)
            {
                GameSession column = Scene.selectNode(i, node);
                Widgets.setActive2(enabled, column);
            }
            break;
        }
    }

    public static short getDefaultMode()
    {
        return 1;
    }

    /**
     * The listed types are not recursed into and do not get the -122 event. The default case walks
     * the child list from objects[3] along each child's objects[0], handling children before the
     * node itself.
     */
    public static void setVisibleRecursive(boolean visible, GameSession node)
    {
        switch (node.type)
        {
        case 188: // '¼'
        case 139: // '\213'
        case 177: // '±'
        case 140: // '\214'
        case 68: // 'D'
            // When the current scene's objects[4] is the node being hidden, replaceChildren is
            // called with the current scene as both arguments.
            if (!visible)
            {
                GameSession current = Scene.getCurrent();
                if ((GameSession)current.objects[4] == node)
                {
                    Scene.replaceChildren(Scene.getCurrent(), Scene.getCurrent());
                }
            }
            break;

        default:
            for (GameSession cNode = (GameSession)node.objects[3]; cNode != null; cNode = (GameSession)cNode.objects[0])
                setVisibleRecursive(visible, cNode);

            if (!visible)
            {
                GameSession current = Scene.getCurrent();
                if ((GameSession)current.objects[4] == node)
                {
                    Scene.replaceChildren(Scene.getCurrent(), Scene.getCurrent());
                }
            }
            applyToChain(node, -122, visible ? 1 : 0, node);
            break;
        }
    }

    public static boolean isChecked(GameSession node)
    {
        GameSession gameSession = (GameSession)node.objects[8];
        return Widgets.matchesType(Nodes.getValue(gameSession), node);
    }

    /**
     * Cases 0 and 1 ignore b. Cases 2 to 7 and 9 to 11 give one value for b == 2, one for b == 1
     * and a third for any other b. Case 8 tests b == 0 first, so b == 2 shares its last value with
     * every other b. Any a outside 0 to 11 returns the default value.
     */
    public static int getPaletteEntry(int a, int b)
    {
        int i;
        switch (a)
        {
        case 0: // '\0'
            i = -2141650849;
            break;

        case 1: // '\001'
            i = -2141224863;
            break;

        case 2: // '\002'
            if (b == 2)
                i = -2139946905;
            else
            if (b == 1)
                i = -2140372891;
            else
                i = -2140798877;
            break;

        case 3: // '\003'
            if (b == 2)
                i = -2138668947;
            else
            if (b == 1)
                i = -2139094933;
            else
                i = -2139520919;
            break;

        case 4: // '\004'
            if (b == 2)
                i = -2137390989;
            else
            if (b == 1)
                i = -2137816975;
            else
                i = -2138242961;
            break;

        case 5: // '\005'
            if (b == 2)
                i = -2136113031;
            else
            if (b == 1)
                i = -2136539017;
            else
                i = -2136965003;
            break;

        case 6: // '\006'
            if (b == 2)
                i = -2134835073;
            else
            if (b == 1)
                i = -2135261059;
            else
                i = -2135687045;
            break;

        case 7: // '\007'
            if (b == 2)
                i = -2133557115;
            else
            if (b == 1)
                i = -2133983101;
            else
                i = -2134409087;
            break;

        case 8: // '\b'
            if (b == 0)
                i = -2133131129;
            else
            if (b == 1)
                i = -2132705143;
            else
                i = -2132279157;
            break;

        case 9: // '\t'
            if (b == 2)
                i = -2131001199;
            else
            if (b == 1)
                i = -2131427185;
            else
                i = -2131853171;
            break;

        case 10: // '\n'
            if (b == 2)
                i = -2129723241;
            else
            if (b == 1)
                i = -2130149227;
            else
                i = -2130575213;
            break;

        case 11: // '\013'
            if (b == 2)
                i = -2128445283;
            else
            if (b == 1)
                i = -2128871269;
            else
                i = -2129297255;
            break;

        default:
            i = 3211362;
            break;
        }
        return i;
    }

    /**
     * Stores the larger of a[i] and v in a[i]: with a[i] = 5, v = 3 keeps 5, while v = 9 stores 9.
     */
    public static void updateMax(int i, int v, int a[])
    {
        if (v <= a[i])
            v = a[i];
        a[i] = v;
    }

    /**
     * Runs only when objects[10] is set. Entries 1 and 2 of objects[6] are stored in objects[9]
     * and objects[8], and then objects[10] is inserted and its ready flag cleared.
     */
    public static void refreshLinks(GameSession node)
    {
        if ((GameSession)node.objects[10] != null)
        {
            GameSession item = (GameSession)Nodes.nextItem(1, (GameSession)node.objects[6]);
            ((GameSession)node.objects[9]).objects[0] = item;
            item = (GameSession)Nodes.nextItem(2, (GameSession)node.objects[6]);
            ((GameSession)node.objects[8]).objects[0] = item;
            GameSession child = (GameSession)node.objects[10];
            Scene.insertChild(node, child);
            child = (GameSession)node.objects[10];
            Nodes.setReadyFlag(false, child);
        }
    }

    /**
     * A set flag at index gives style 3. Otherwise position 4 gives 1, a position equal to index
     * gives 2, and any other position gives 3; for example, index 1 with position 1 gives 2. If
     * every flag is true, as resetNode leaves them for a type 38 node, all indexes get style 3.
     */
    public static void applyStyle(int index, int position, GameSession node)
    {
        int style = 3;
        if (!((boolean[])node.objects[3])[index])
            style = position != 4 ? index != position ? 3 : 2 : 1;
        GameSession predicates = (GameSession)node.objects[1];
        GameSession item = (GameSession)Nodes.nextItem(style, (GameSession)predicates.objects[0]);
        GameSession column = Scene.selectNode(index, node);
        // Column 1 has three children to restyle; every other column has two.
        int count = index == 1 ? 3 : 2;
        for (int j = 0; j < count; j++)
        {
            GameSession child = Widgets.getNodeAt(j, column);
            child.objects[3] = item;
            Widgets.applyFrame(child.ints[0], child);
        }
    }

    public static void setMarked(boolean marked, GameSession node)
    {
        node.shorts[6] = (short)(marked ? 1 : 0);
    }

    private static void writeChild(int index, int value, GameSession node)
    {
        GameSession gameSession = findById(index, node);
        Widgets.addValue(value, gameSession);
    }

    public static void updateSubtree(GameSession source, byte event, int arg, byte scope, GameSession select)
    {
        // Scope 0 updates both the source chain and every element of the vector; scope 2 updates
        // only the chain, and only for a non-null source with select.state not 0; scope 1 updates
        // only the vector elements.
        if ((scope == 0 || scope == 2) && source != null && select.state != 0)
            applyToChain(source, event, arg, source);
        // Any scope other than 0, 1 or 2 updates nothing.
        if (scope == 0 || scope == 1)
        {
            // Each vector element gets the same source, event and arg, and the vector size is read
            // again on every pass.
            for (int i = 0; i < ((Vector)((GameSession)select.objects[1]).objects[0]).size(); i++)
                applyToChain(source, event, arg, (GameSession)((Vector)((GameSession)select.objects[1]).objects[0]).elementAt(i));

        }
    }

    // Reads across the resource parts, opening the next part when the current one is used up.
    public static int readBytes(byte buffer[], int offset, int length, GameSession node)
    {
        // Uses ints[0] as the current part number, ints[2] as bytes already read from it, ints[4]
        // as its size and objects[2] as its stream. Because offset is advanced by length, offset -
        // remaining always points just past the bytes already copied.
        int remaining = length;
        int count = 0;
        offset += length;
        do
        {
            int k;
            int l = (k = node.ints[4]) - node.ints[2];
            // Once the current part is used up, its stream is closed and the next numbered part is
            // opened, and l becomes that part's full size.
            if (l <= 0)
            {
                closeStream(node);
                node.ints[0]++;
                openResource(node.ints[0], node);
                l = node.ints[4];
            }
            // Takes at most what is left in the part. With length 100 and 30 bytes left, the first
            // chunk is 30 bytes at the original offset, and the remaining 70 come from the
            // following part or parts.
            if (remaining < l)
                count = remaining;
            else
                count = l;
            k = count;
            try
            {
                int j = 0;
                // read may return fewer bytes than asked for, so it is repeated until k bytes have
                // arrived.
                do
                {
                    j += ((InputStream)node.objects[2]).read(buffer, offset - remaining + j, k - j);
                    if (j == k)
                        break;
                } while (j >= 0);
                if (j != k)
                    throw new IOException();
            }
            catch (Exception _ex) { }
            node.ints[2] += count;
            remaining -= count;
        } while (remaining > 0);
        // The requested length is returned as given.
        return length;
    }

    /**
     * ints[1] is the total size and ints[3] the part size; parts below total / partSize get a full
     * part and later parts get the remainder. With a total of 250 and a part size of 100, parts 0
     * and 1 are 100 bytes and part 2 is 50. A part size of 0 or less leaves ints[4] unchanged.
     */
    public static void openResource(int part, GameSession node)
    {
        int size;
        int partSize = node.ints[3];
        if (partSize > 0)
        {
            int fullParts = node.ints[1] / partSize;
            size = part >= fullParts ? node.ints[1] - fullParts * partSize : partSize;
            node.ints[4] = size;
        }
        node.ints[2] = 0;
        TextBuffer buffer = (TextBuffer)node.objects[1];
        TextBuffer number = new TextBuffer(part);
        // The resource name is built from the base name in objects[1] and the part number.
        TextBuffer path = cloneWith(number.objects, buffer);
        String s = readString(path, 0, Scene.lengthZeroTerminated(path.objects));
        InputStream resourceAsStream = System.out.getClass().getResourceAsStream(s);
        // A missing resource leaves objects[2] null instead of a stream.
        if (resourceAsStream == null)
        {
            node.objects[2] = null;
            return;
        }
        node.objects[2] = resourceAsStream;
    }

    /**
     * Always removes the first child at least once, then stops when the list is empty or the new
     * first child's operand size equals magic. With sizes 3, 5 and 7 and magic 7, the children of
     * size 3 and 5 are removed; a first child that already matches is still removed.
     */
    public static void advanceUntil(int magic, GameSession root)
    {
        do
        {
            Nodes.removeFirstChild(root);
            if (Widgets.getFirstChild(root) == null)
                break;
            if (Scene.getOperandSize(Widgets.getFirstChild(root)) == magic)
                break;
        } while (true);
    }

}
