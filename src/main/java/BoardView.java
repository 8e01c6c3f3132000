/*
 * Holds shared static state and data tables for board nodes, plus helpers that work on GameSession
 * nodes through their slots array. appendChild keeps a parent's children as a singly linked list,
 * and activate passes a node through CodeEmitter and FrameReleaser with a one-time setup on the
 * current node. loadImage decodes image bytes into a node's size and slots[1], which hasContent
 * checks for nodes not of type 36. Layout helpers choose sizes by node type, with type 40 getting
 * its own values, and crc32 computes a CRC-32 checksum over a byte range.
 */
import javax.microedition.lcdui.Image;

public final class BoardView {

    /**
     * commandTable and counters share one layout: each opens with -128, closes with -123, and uses
     * -124 between groups.
     */
    public static int[] commandTable = {
            -128, -127, -126, 169, -124, -127, -126, 169, -125, 10, 0, -124,
            -127, -126, 170, -125, 10, 0, -124, -127, -126, 171, -125, 10, 0, -125,
            10, 2, -124, -127, -126, 172, -125, 10, 0, -125, 10, 2, -124, -127, -126,
            173, -125, 10, 0, -125, 10, 2, -124, -127, -126, 174, -125, 10, 0,
            -125, 10, 2, -124, -127, -126, 175, -125, 10, 0, -125, 10, 1, -125, 10,
            2, -124, -127, -126, 176, -125, 0, 3, -125, 10, 0, -125, 10, 1, -125,
            10, 2, -124, -127, -126, 177, -125, 0, 3, -125, 13, 0, -125, 13, 1,
            -125, 13, 2, -125, 10, 0, -125, 10, 1, -125, 10, 2, -124, -123};
    public static int[] counters = {
            -128, -127, -126, 149, -125, 0, 1, -124, -127, -126, 150, -125, 0, 0,
            -124, -127, -126, 151, -125, 0, 2, -124, -127, -126, 152, -125, 0, 1,
            -124, -127, -126, 153, -125, 0, 0, -124, -127, -126, 154, -125, 0, 3,
            -124, -127, -126, 155, -125, 0, 3, -125, 13, 0, -125, 13, 1, -125, 13,
            2, -124, -123};
    public static int[] offsets = new int[8];
    public static short[] flags = {
            -1, -1, 118, 194, -1, 26, -1, 67, -1, 145, -1, -1, 20, 186, 115,
            -1, 132, -1, 132, 121, -1, -1, 226, 228, -1, -1, 194, -1, -1, -1, 132, -1,
            -1, -1, -1, -1, -1, 194, 67, 80, 172, -1, -1, -1, -1, -1, 26, -1, -1,
            194, 26, -1, 231, 180, -1, -1, 67, -1, -1, 198, -1, 106, -1, 67, -1,
            -1, 106, 118, 140, -1, -1, -1, -1, -1, -1, -1, -1, 67, -1, 48, -1, -1,
            79, 186, -1, 106, -1, 106, 59, 228, -1, -1, 96, -1, 48, 152, 26, -1,
            -1, -1, -1, 152, 67, 132, -1, -1, 46, -1, -1, -1, -1, 106, -1, -1, -1,
            26, 115, -1, -1, 48, 115, 172, -1, 186, -1, 194, 67, -1, 96, 110, -1,
            -1, -1, -1, -1, 106, 106, 120, -1, 68, 118, 80, 186, 2, -1, -1, 170,
            49, -1, -1, -1, 145, -1, 186, -1, -1, 67, -1, -1, -1, -1, -1, -1, -1,
            -1, 170, -1, -1, 26, -1, -1, 20, 67, -1, -1, -1, 7, 140, 161, -1, 212,
            -1, 67, -1, 120, -1, 118, 106, 140, 132, -1, -1, -1, -1, 140, -1, -1,
            35, 46, 194, 186, 120, 170, -1, 26, -1, -1, -1, 67, 37, -1, -1, -1, -1,
            -1, 67, 186, 132, -1, -1, -1, -1, -1, 106, 194, 59, -1, -1, 48, 118,
            -1, 198, 59, -1, 67};

    public static short[] keyCodes = {3, 10, 12, 13, 4109, 15, 20,
            29, 30, 4126, 32, 4138, 8234, 1};

    // These tables are built when the class loads but are never stored.
    static {
        short[] resourceIds = {
                -382, -380, -378, -376, -374, -370, -368, -364, -362, -358,
                -354, -350, -346, -342, -340, -338, -336, -334, -330, -326,
                -322, -318, -314, -310, -306, 1595, 1596, 1597, 1598, 1599,
                1600, -302, -298, -294, -290, -286, -282, -278, -274, -272,
                -270};
        int[] sineTable = {
                0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230,
                248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449,
                465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644,
                658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807,
                818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928,
                935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002,
                1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024,
                1024};
    }

    /**
     * Type 19 nodes are measured through slots[2] and every other type through slots[11], both via
     * getDepth.
     */
    public static short measure(GameSession node) {
        if (node.type != 19) {
            return getDepth((GameSession) node.slots[11]);
        }
        return getDepth((GameSession) node.slots[2]);
    }

    /**
     * Children form a singly linked list: parent.slots[3] is the head, parent.slots[2] the tail,
     * and each child's slots[0] points to the next child. Clearing slots[0] first makes the
     * appended child the end of the list; a null tail means the list was empty, so the child also
     * becomes the head.
     */
    public static void appendChild(GameSession child, GameSession parent) {
        GameSession last = (GameSession) parent.slots[2];
        child.slots[0] = null;
        if (last != null)
            last.slots[0] = child;
        else
            parent.slots[3] = child;
        parent.slots[2] = child;
        // Runs after linking; a child in the special state sets the active flag on the current
        // node.
        if (ActorStateUpdater.isSpecialState(child))
            ActorStateUpdater.setActiveFlag(true, CodeEmitter.getCurrent());
    }

    public static void activate(GameSession node) {
        CodeEmitter.replaceChildren(node, CodeEmitter.getCurrent());
        CodeEmitter.processTable(node);
        GameSession current = CodeEmitter.getCurrent();
        // values[3] marks the setup as done, so applyAt runs at most once per current node while
        // the flag stays 1.
        if (current.values[3] == 0) {
            GameSession target = (GameSession) current.slots[5];
            if (target != null)
                FrameReleaser.applyAt(target, -108, target);
            current.values[3] = (short) 1;
        }
        FrameReleaser.exitApp(hint);
    }

    // CRC-32 over length bytes starting at offset.
    public static long crc32(byte[] bs, int offset, int length) {
        // The 256-entry lookup table is rebuilt on every call, using the reflected polynomial
        // 0xedb88320.
        long[] table = new long[256];
        for (int n = 0; n < 256; n++) {
            long c = n;
            for (int bit = 0; bit < 8; bit++) {
                if ((c & 1L) != 0L)
                    c = 0xedb88320L ^ c >> 1;
                else
                    c >>= 1;
            }
            table[n] = c;
        }
        // Starts at all ones and is inverted at the end, so an empty range (length 0) returns 0.
        long crc = 4294967295L;
        for (int pos = offset; pos < length + offset; pos++)
            crc = table[((int) crc ^ bs[pos]) & 0xff] ^ crc >> 8;
        return crc ^ 0xffffffffL;
    }

    private static void updatePanel(int slot, GameSession source, GameSession owner) {
        GameSession panel = (GameSession) owner.slots[13];
        // Slot 2 selects the panel in owner.slots[14] and any other slot uses owner.slots[13]; a
        // null source only hides that panel.
        if (slot == 2)
            panel = (GameSession) owner.slots[14];
        if (source != null) {
            FrameReleaser.copyInto(source, panel);
            CodeEmitter.attachData((GameSession) owner.slots[2], panel);
            FrameReleaser.setShown(true, panel);
            populatePanel(slot, panel, owner);
            return;
        }
        FrameReleaser.setShown(false, panel);
    }

    // When chunkData is given, it replaces the chunk that follows the image header;
    // its last four bytes are not counted in the chunk length.
    public static void loadImage(byte[] imageData, byte[] chunkData, GameSession node) {
        if (chunkData != null) {
            // The length goes big-endian into bytes 33 to 36 with the top two bytes zero; for a
            // 52-byte chunkData the length is 48, so bytes 35 and 36 become 0 and 48.
            int length = chunkData.length - 4;
            imageData[33] = 0;
            imageData[34] = 0;
            imageData[35] = (byte) (length >>> 8);
            imageData[36] = (byte) (length & 0xff);
            CodeEmitter.putString("\u504c\u5445", imageData, 37);
            // imageData must hold at least 41 + chunkData.length bytes, or arraycopy throws; the
            // chunk lands right after the four-byte tag written at 37.
            System.arraycopy(chunkData, 0, imageData, 41, chunkData.length);
        }
        Image image = Image.createImage(imageData, 0, imageData.length);
        node.width = (short) image.getWidth();
        node.height = (short) image.getHeight();
        // A non-null slots[1] is what hasContent reports as content for nodes not of type 36.
        node.slots[1] = image;
    }

    /**
     * Type 40 nodes lay out 4 columns and all others 5.
     */
    private static short columnCount(GameSession node) {
        if (node.type != 40)
            return 5;
        return 4;
    }

    public static short itemSpacing(GameSession node) {
        if (node.type != 40)
            return 20;
        return 8;
    }

    /**
     * Returns 1 for every node type.
     */
    private static short rowStep(GameSession node) {
        if (node.type != 40)
            return 1;
        return 1;
    }

    public static boolean hasContent(GameSession node) {
        if (node.type != 36) {
            if (node.slots[1] != null)
                return true;
            return false;
        }
        // Only the low byte of height counts: a height of 262 casts to 6 and reports no content,
        // as does 0.
        if ((byte) node.height != 6 && (byte) node.height != 0)
            return true;
        return false;
    }

    public static boolean hasItemAt(int index, GameSession node) {
        if (node.type != 40)
            return ActorStateUpdater.isPresent(((GameSession[]) node.slots[16])[index]);
        // Type 40 nodes look in slots[30] and reject negative indexes, though an index past the
        // end still throws; other types index slots[16] with no check.
        if (index >= 0 && ((GameSession[]) node.slots[30])[index] != null)
            return true;
        return false;
    }

    public static void applyMuted(boolean value) {
        // Applies to whichever node FrameReleaser reports as active.
        setMuted(value, FrameReleaser.getActiveNode());
    }

    public static Object lock = new Object();
    public static GameSession current;
    public static GameSession activeNode;
    public static clue currentClue;
    public static GameSession activeState;
    public static int[] heights = new int[2];
    public static Camera cursor;
    public static clue hint;
    public static boolean ready = true;
    public static boolean enabled = true;
    public static int count = 1;
    public static short mode = (short) 0;
    /**
     * Evaluates to 8, the largest of 2, 8, 0 and 1.
     */
    public static short cellHeight = (short) Math.max(Math.max(Math.max(2, 8), 0), 1);
}
