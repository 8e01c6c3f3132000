/*
 * Builds and holds the program's generic state nodes and listens for media player events. Each
 * constructor takes a numeric type code, calls ActorStateUpdater.initNode with a tag and three
 * sizes, then fills the objects, counters and ints slots for that type, often through helpers in
 * FrameReleaser, CodeEmitter and BoardView. Several codes share one branch and one tag, and the
 * same code can give different layouts under different constructor signatures; type 14, for
 * example, gets tag 115 with three ints but tag 14 with one. Many branches build child nodes
 * through other constructors, or read CodeEmitter.getMainState().objects[10] and its objects[12],
 * [16] or [17], so that chain must exist before those types are built. playerUpdate finds the clip
 * that owns a finished Player, releases it and may restart the matching sound slot.
 */
import java.io.InputStream;
import java.util.Calendar;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * In every constructor branch, each index written directly after initNode stays below the call's
 * second argument for objects, its third for counters and its fourth for ints. For example,
 * initNode(37, 8, 6, 2) is followed by counters[3], and initNode(184, 21, 2, 8) by objects[20] and
 * ints[7]. Keep this rule when adding a write to a branch, or raise the matching argument. Writes
 * made inside helper calls such as initState or initCell are not covered by this check.
 */
public final class GameSession implements PlayerListener {

    /**
     * Per-type slot array. Its entries depend on the branch that built the node: child GameSession
     * nodes, GameSession arrays, int, short, byte or boolean arrays, Vectors, TextBuffers, or a
     * back-reference to an owner. playerUpdate casts objects[0] to GameSession[] and reads a
     * Player from objects[2] of each clip, so nodes used in that role must keep those slot types.
     */
    public Object[] objects;
    public short extra;
    /**
     * Short per-type slots. Only a few branches write them directly: types 37, 188, 209, 224 and
     * 19, plus the boolean-flag and six-int constructors. Each write uses an index below
     * initNode's third argument.
     */
    public short[] counters;
    public short spare;
    public short level;
    /**
     * Set to -1 right after FrameReleaser.resetFlags in several branches. Because it is written
     * after that call, -1 is the value these nodes start with, whatever resetFlags does.
     */
    public short selection;
    public short mode;
    /**
     * Starting value differs by type: 255 for 31, 2 for 64, 1 for 65 and 208, 12 for 100, and -1
     * for 183.
     */
    public short state;
    /**
     * Starting value differs by type: 0 for 36, 12 for 64, 1 for 144, 156, 182, 205 and 208, and
     * -1 for 183.
     */
    public short delay;
    /**
     * Per-type int slots. Many branches store -1 in them as a starting value, and several OR
     * single bits into ints[5] after FrameReleaser.initState has filled the node.
     */
    public int[] ints;
    /**
     * Only set directly as 35 by type 141 and 255 by type 158.
     */
    public short limit;
    /**
     * Set from CodeEmitter.readIndex for type 31, to 0 for type 141 and to -1 for type 183.
     */
    public short index;

    /**
     * Three-int constructor. Most branches pass size and value straight to one of three helpers:
     * FrameReleaser.initState, CodeEmitter.initCell or ActorStateUpdater.initVector. Only types
     * 78, 129 and 232 add slot writes of their own. The tag given to initNode can differ from the
     * type argument.
     */
    public GameSession(int size, int value, int type) {
        switch (type) {
            // Types 14, 115 and 116 collapse to tag 115. Type 14 here therefore produces a
            // different node from the one-int constructor's type 14, which uses tag 14, 22 objects
            // and a fixed initState call.
            case 14:
            case 115:
            case 116:
                ActorStateUpdater.initNode((short) 115, 16, 2, 6, this);
                FrameReleaser.initState(size, value, this);
                return;
            case 21:
                ActorStateUpdater.initNode((short) 21, 1, 0, 0, this);
                // Any size and value are handed on unchanged. The one-int constructor's type 21
                // instead passes the fixed pair 0 and 32.
                ActorStateUpdater.initVector(size, value, this);
                return;
            case 46:
                ActorStateUpdater.initNode((short) 46, 15, 3, 6, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 52:
            case 198:
            case 231:
                // Types 52, 198 and 231 all get tag 198 here. The nine-int constructor uses tag
                // 231 for type 231 and tag 52 for the rest.
                ActorStateUpdater.initNode((short) 198, 16, 3, 6, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 59:
            case 225:
                // Types 59 and 225 share tag 59 here. The four-int constructor builds type 225
                // under its own tag with 21 objects.
                ActorStateUpdater.initNode((short) 59, 18, 3, 6, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 61:
            case 66:
            case 106:
                // Types 61, 66 and 106 share tag 106. The owner constructor's type 61 and the
                // six-int constructor's tag 66 are separate layouts.
                ActorStateUpdater.initNode((short) 106, 17, 3, 7, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 78:
                ActorStateUpdater.initNode((short) 78, 1, 0, 2, this);
                // The int array is created only for a nonzero size. Size 0 leaves objects[0] null,
                // while size 5 gives int[5]; in both cases value goes to ints[0]. Code reading
                // objects[0] of this node must allow for null.
                objects[0] = null;
                ints[0] = value;
                if (size != 0) {
                    objects[0] = new int[size];
                }
                return;
            case 85:
                ActorStateUpdater.initNode((short) 85, 17, 3, 7, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 87:
                ActorStateUpdater.initNode((short) 87, 17, 3, 7, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 88:
                ActorStateUpdater.initNode((short) 88, 18, 3, 6, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 111:
                ActorStateUpdater.initNode((short) 111, 17, 3, 7, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 120:
            case 137:
            case 184:
            case 201:
                ActorStateUpdater.initNode((short) 120, 16, 2, 6, this);
                FrameReleaser.initState(size, value, this);
                return;
            case 129:
                ActorStateUpdater.initNode((short) 129, 1, 0, 2, this);
                // Size and value are stored unchanged, with no helper call.
                ints[0] = size;
                ints[1] = value;
                return;
            case 135:
                ActorStateUpdater.initNode((short) 135, 17, 3, 7, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 136:
                ActorStateUpdater.initNode((short) 136, 17, 3, 7, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 187:
                ActorStateUpdater.initNode((short) 187, 17, 3, 7, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 223:
                ActorStateUpdater.initNode((short) 223, 17, 3, 7, this);
                CodeEmitter.initCell(size, value, this);
                return;
            case 232: {
                ActorStateUpdater.initNode((short) 232, 19, 3, 6, this);
                CodeEmitter.initCell(size, value, this);
                // Needs the main state's objects[10] to hold a GameSession whose objects[17] is
                // also a GameSession. The slot receives that reference, not a new node, so both
                // places share one object.
                objects[18] = (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[17];
                return;
            }
            default:
                // Any type without a case, such as 99, lands here under tag 26 with 12 objects,
                // filled by initState.
                ActorStateUpdater.initNode((short) 26, 12, 2, 6, this);
                FrameReleaser.initState(size, value, this);
                return;
        }
    }

    /**
     * One-int constructor, the widest switch. Many branches only call initNode. The others
     * allocate fixed arrays, Vectors or child nodes, or register the new node in shared state on
     * BoardView or CodeEmitter.
     */
    public GameSession(int type) {
        switch (type) {
            case 0: {
                ActorStateUpdater.initNode((short) 0, 3, 0, 9, this);
                objects[0] = null;
                objects[1] = null;
                objects[2] = null;
                // -1 marks an unset entry in most of these slots. ints[5] and ints[7] start at 0
                // instead.
                ints[8] = -1;
                ints[7] = 0;
                ints[5] = 0;
                ints[4] = -1;
                ints[1] = -1;
                ints[2] = -1;
                ints[6] = -1;
                ints[0] = -1;
                ints[3] = -1;
                // objects[0] holds three counts that all start at 4. objects[1] holds the indices
                // 0 to 2, which the loop below reorders.
                objects[0] = new int[3];
                objects[1] = new int[3];
                for (int counter = 0; counter < 3; counter++) {
                    ((int[]) objects[0])[counter] = 4;
                }
                ints[6] = -1;
                for (int counter = 0; counter < 3; counter++) {
                    ((int[]) objects[1])[counter] = counter;
                }
                // shuffle the order of the three entries
                int[] order = (int[]) objects[1];
                for (int i = 0; i < 3; i++) {
                    int swapped = order[i];
                    // Each position is swapped with a randomly chosen one, so the array stays a
                    // permutation of 0, 1 and 2. For example, with [0,1,2], drawing 2 at i=0 gives
                    // [2,1,0], and drawing 1 at i=1 then leaves [2,1,0].
                    int other = FrameReleaser.nextRandom(false) % 3;
                    order[i] = order[other];
                    order[other] = swapped;
                }
                // Four further entries, all starting at the -1 sentinel.
                objects[2] = new int[4];
                for (int counter = 0; counter < ((int[]) objects[2]).length; counter++) {
                    ((int[]) objects[2])[counter] = -1;
                }
                return;
            }
            case 1:
                ActorStateUpdater.initNode((short) 1, 0, 0, 0, this);
                return;
            case 2:
                ActorStateUpdater.initNode((short) 2, 2, 0, 1, this);
                FrameReleaser.allocBuffer(this);
                return;
            case 3:
                // Types 3, 199 and the 26 group share this pattern: resetFlags first, then
                // selection set to -1. They differ in tag and in objects size.
                ActorStateUpdater.initNode((short) 3, 5, 2, 0, this);
                FrameReleaser.resetFlags(this);
                selection = -1;
                return;
            case 4:
                ActorStateUpdater.initNode((short) 4, 1, 0, 0, this);
                // The child is a type-158 node, which sets limit to 255.
                objects[0] = new GameSession(158);
                return;
            case 5:
                ActorStateUpdater.initNode((short) 5, 13, 2, 6, this);
                FrameReleaser.initState(31, 2850903, this);
                // The OR keeps whatever bits initState stored in ints[5] and adds 0x0002. Types
                // 50, 116, 137, 168, 184 and 201 add 0x0004 the same way, and type 204 adds
                // 0x0001.
                ints[5] = ints[5] | 0x0002;
                return;
            case 6:
                ActorStateUpdater.initNode((short) 6, 1, 0, 0, this);
                // Initial capacity 10; java.util.Vector grows as needed.
                objects[0] = new Vector(10);
                return;
            case 9:
            case 145:
            case 151:
                // Types 9, 145 and 151 all give an empty tag-145 node.
                ActorStateUpdater.initNode((short) 145, 0, 0, 0, this);
                return;
            case 10:
                ActorStateUpdater.initNode((short) 10, 9, 0, 1, this);
                // Vector(0, 32) starts with no capacity and grows by 32 elements at a time.
                objects[8] = new Vector(0, 32);
                return;
            case 11:
                ActorStateUpdater.initNode((short) 11, 0, 0, 0, this);
                return;
            case 12:
                ActorStateUpdater.initNode((short) 12, 3, 0, 3, this);
                objects[1] = null;
                objects[2] = null;
                // The child is a type-3 node, which allocates five objects. Index 4 of the child
                // is then pointed back at this node, linking the two both ways. Type 171 does the
                // same.
                objects[0] = new GameSession(3);
                ((GameSession) objects[0]).objects[4] = this;
                objects[2] = new int[13];
                return;
            case 14:
                ActorStateUpdater.initNode((short) 14, 22, 4, 6, this);
                FrameReleaser.initState(34, 2949210, this);
                // A plain assignment, not an OR, so any bits initState left in ints[5] are
                // replaced with 4.
                ints[5] = 4;
                return;
            case 15:
                ActorStateUpdater.initNode((short) 15, 0, 0, 0, this);
                return;
            case 16:
                ActorStateUpdater.initNode((short) 16, 1, 0, 3, this);
                objects[0] = null;
                // Types 16, 18, 30, 103, 132, 189 and 217 build the same layout: one null object
                // and ints[1] = 19. They differ only in tag.
                ints[1] = 19;
                return;
            case 18:
                ActorStateUpdater.initNode((short) 18, 1, 0, 3, this);
                objects[0] = null;
                ints[1] = 19;
                return;
            case 20:
                ActorStateUpdater.initNode((short) 20, 0, 0, 0, this);
                return;
            case 21:
                ActorStateUpdater.initNode((short) 21, 1, 0, 0, this);
                ActorStateUpdater.initVector(0, 32, this);
                return;
            case 22:
                ActorStateUpdater.initNode((short) 22, 2, 0, 0, this);
                return;
            case 23:
                ActorStateUpdater.initNode((short) 23, 0, 0, 4, this);
                ints[3] = 10;
                return;
            case 25:
                ActorStateUpdater.initNode((short) 25, 3, 0, 0, this);
                // objects[1] starts as an empty String, objects[0] as a one-object type-159 node,
                // and objects[2] is not set here.
                objects[1] = new String();
                objects[0] = new GameSession(159);
                return;
            case 26:
            case 46:
            case 52:
            case 59:
            case 61:
            case 66:
            case 85:
            case 87:
            case 88:
            case 92:
            case 96:
            case 106:
            case 111:
            case 115:
            case 120:
            case 125:
            case 128:
            case 135:
            case 136:
            case 187:
            case 194:
            case 198:
            case 223:
            case 225:
            case 231:
            case 232:
                // Every code in this list gets the same tag-194 node with four objects. Several of
                // these codes build quite different nodes when passed to the three-int, four-int
                // or owner constructors.
                ActorStateUpdater.initNode((short) 194, 4, 2, 0, this);
                FrameReleaser.resetFlags(this);
                selection = -1;
                return;
            case 28:
                ActorStateUpdater.initNode((short) 28, 5, 0, 0, this);
                return;
            case 30:
                ActorStateUpdater.initNode((short) 30, 1, 0, 3, this);
                objects[0] = null;
                ints[1] = 19;
                return;
            case 31: {
                ActorStateUpdater.initNode((short) 31, 2, 0, 0, this);
                objects[1] = null;
                // state 255 is set before the child nodes are built.
                state = 255;
                objects[0] = new GameSession(149);
                // The index is read after objects[0] already holds the type-149 queue node.
                index = CodeEmitter.readIndex(this);
                // Stores this node in the shared BoardView.activeState. Building a second type-31
                // node replaces the first there.
                BoardView.activeState.objects[5] = this;
                GameSession[] slots = new GameSession[1];
                for (int counter = 0; counter < 1; counter++) {
                    // Each slot is a type-4 node, which in turn wraps a type-158 node.
                    slots[counter] = new GameSession(4);
                }
                objects[1] = slots;
                return;
            }
            case 36:
                ActorStateUpdater.initNode((short) 36, 5, 0, 6, this);
                this.delay = 0;
                return;
            case 37:
                ActorStateUpdater.initNode((short) 37, 8, 6, 2, this);
                FrameReleaser.resetFlags(this);
                selection = -1;
                // counters[3] is set after resetFlags, so 1 is its starting value.
                counters[3] = 1;
                return;
            case 39:
                ActorStateUpdater.initNode((short) 39, 3, 0, 0, this);
                objects[0] = null;
                objects[1] = null;
                return;
            case 42:
                ActorStateUpdater.initNode((short) 42, 0, 0, 0, this);
                return;
            case 45:
                ActorStateUpdater.initNode((short) 45, 2, 0, 1, this);
                return;
            case 48:
            case 94:
                ActorStateUpdater.initNode((short) 48, 0, 0, 0, this);
                return;
            case 49:
                ActorStateUpdater.initNode((short) 49, 9, 8, 2, this);
                // initialize runs immediately after initNode; type 147 uses the same order.
                ActorStateUpdater.initialize(this);
                return;
            case 50:
                ActorStateUpdater.initNode((short) 50, 18, 2, 9, this);
                FrameReleaser.initState(37, 3047517, this);
                objects[15] = null;
                objects[13] = null;
                objects[14] = null;
                objects[17] = null;
                ints[7] = 0;
                // initState fills the node first; the four objects are then cleared and ints[7] is
                // zeroed before 0x0004 is ORed in.
                ints[5] = ints[5] | 0x0004;
                return;
            case 51:
                ActorStateUpdater.initNode((short) 51, 3, 0, 3, this);
                // Sentinel -1 in ints[0], plus the fixed values 6 and 9 in ints[1] and ints[2].
                ints[0] = -1;
                ints[1] = 6;
                ints[2] = 9;
                objects[2] = new Vector(10);
                return;
            case 53:
                ActorStateUpdater.initNode((short) 53, 3, 0, 0, this);
                // Types 53, 180 and 212 all hand the fresh node to BoardView.clearPlayer.
                BoardView.clearPlayer(this);
                return;
            case 54: {
                ActorStateUpdater.initNode((short) 54, 2, 0, 0, this);
                TextBuffer empty = new TextBuffer();
                // The prefix is "a" joined with an empty TextBuffer. Each child name is then a
                // numbered TextBuffer (1 or 2) joined with that prefix.
                TextBuffer prefix = new TextBuffer(BoardView.joinWith(FrameReleaser.stringToArray("a").objects, empty));
                // This uses the private name-and-children constructor: 4 goes to the child's
                // ints[0], and the trailing 75 is not read. Both children receive the array from
                // collectChildren(this).
                objects[0] = new GameSession(BoardView.joinWith(new TextBuffer(1).objects, prefix), ActorStateUpdater.collectChildren(this), 4, 75);
                objects[1] = new GameSession(BoardView.joinWith(new TextBuffer(2).objects, prefix), ActorStateUpdater.collectChildren(this), 4, 75);
                return;
            }
            case 60:
                ActorStateUpdater.initNode((short) 60, 0, 0, 0, this);
                return;
            case 62:
                ActorStateUpdater.initNode((short) 62, 1, 0, 0, this);
                return;
            case 64: {
                ActorStateUpdater.initNode((short) 64, 1, 0, 0, this);
                objects[0] = null;
                this.delay = 12;
                state = 2;
                short item = (short) 0;
                short[] codes = new short[13];
                // Fills the thirteen codes in the order written. item ends at 13, the array
                // length, so adding a code means raising both 13s and the copy loop's bound.
                codes[item++] = (short) 0x0003;
                codes[item++] = (short) 0x000a;
                codes[item++] = (short) 0x000c;
                codes[item++] = (short) 0x000d;
                codes[item++] = (short) 0x100d;
                codes[item++] = (short) 0x000f;
                codes[item++] = (short) 0x0014;
                codes[item++] = (short) 0x001d;
                codes[item++] = (short) 0x001e;
                codes[item++] = (short) 0x101e;
                codes[item++] = (short) 0x0020;
                codes[item++] = (short) 0x102a;
                codes[item++] = (short) 0x202a;
                // The codes are copied element by element into a new short array held in
                // objects[0]. The local array is not kept.
                objects[0] = new short[13];
                for (int counter = 0; counter < 13; counter++) {
                    ((short[]) objects[0])[counter] = codes[counter];
                }
                return;
            }
            case 65:
                ActorStateUpdater.initNode((short) 65, 3, 0, 0, this);
                state = 1;
                // objects[1] is a type-21 node from the one-int constructor, so initVector runs
                // with 0 and 32.
                objects[1] = new GameSession(21);
                objects[2] = new short[2];
                // A one-entry node array whose entry starts null.
                objects[0] = new GameSession[1];
                for (int counter = 0; counter < 1; counter++) {
                    ((GameSession[]) objects[0])[counter] = null;
                }
                return;
            case 68:
                ActorStateUpdater.initNode((short) 68, 3, 2, 0, this);
                FrameReleaser.resetFlags(this);
                return;
            case 70:
                ActorStateUpdater.initNode((short) 70, 0, 0, 0, this);
                return;
            case 73:
                ActorStateUpdater.initNode((short) 73, 2, 0, 0, this);
                return;
            case 76:
                ActorStateUpdater.initNode((short) 76, 0, 0, 0, this);
                return;
            case 78:
                ActorStateUpdater.initNode((short) 78, 1, 0, 2, this);
                objects[0] = null;
                // Unlike the three-int type 78, no array is built: objects[0] stays null and
                // ints[0] is fixed at 32.
                ints[0] = 32;
                return;
            case 79:
                ActorStateUpdater.initNode((short) 79, 0, 0, 0, this);
                return;
            case 80:
                ActorStateUpdater.initNode((short) 80, 0, 0, 0, this);
                return;
            case 81:
                ActorStateUpdater.initNode((short) 81, 0, 0, 0, this);
                return;
            case 82:
                ActorStateUpdater.initNode((short) 82, 1, 0, 1, this);
                objects[0] = null;
                ints[0] = 6;
                // Seven entries set to -1, with ints[0] = 6, the last valid index.
                // BoardView.initNode runs only after the array exists.
                objects[0] = new int[7];
                for (int counter = 0; counter < ((int[]) objects[0]).length; counter++) {
                    ((int[]) objects[0])[counter] = -1;
                }
                BoardView.initNode(this);
                return;
            case 84:
                ActorStateUpdater.initNode((short) 84, 0, 0, 0, this);
                return;
            case 89:
                ActorStateUpdater.initNode((short) 89, 0, 0, 4, this);
                // Types 23 and 89 use the same layout and differ only in ints[3]: 10 and 8.
                ints[3] = 8;
                return;
            case 90:
                ActorStateUpdater.initNode((short) 90, 0, 0, 0, this);
                return;
            case 91:
                ActorStateUpdater.initNode((short) 91, 2, 0, 1, this);
                ints[0] = 0;
                // Builds a two-array node from the int arrays at objects[1] and objects[2] of the
                // main state's objects[10].objects[16]. That constructor stores the references as
                // given, so the new node shares those arrays.
                objects[1] = new GameSession((int[]) ((GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[16]).objects[1],
                        (int[]) ((GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[16]).objects[2]);
                return;
            case 93:
                ActorStateUpdater.initNode((short) 93, 1, 0, 0, this);
                return;
            case 95:
                ActorStateUpdater.initNode((short) 95, 0, 0, 0, this);
                return;
            case 97:
                ActorStateUpdater.initNode((short) 97, 1, 0, 1, this);
                objects[0] = null;
                ints[0] = -1;
                // Nine int slots, with five of them (8, 7, 5, 4 and 2) passed to
                // BoardView.markSlot. Every marked index is below 9.
                objects[0] = new int[9];
                BoardView.markSlot(8, this);
                BoardView.markSlot(7, this);
                BoardView.markSlot(5, this);
                BoardView.markSlot(4, this);
                BoardView.markSlot(2, this);
                return;
            case 98:
                ActorStateUpdater.initNode((short) 98, 0, 0, 0, this);
                return;
            case 99:
                ActorStateUpdater.initNode((short) 99, 0, 0, 0, this);
                return;
            case 100:
                ActorStateUpdater.initNode((short) 100, 1, 0, 2, this);
                ints[0] = 177;
                state = 12;
                return;
            case 101:
                ActorStateUpdater.initNode((short) 101, 1, 0, 1, this);
                objects[0] = null;
                ints[0] = -1;
                // A three-entry node array with every entry starting null.
                objects[0] = new GameSession[3];
                for (int counter = 0; counter < ((GameSession[]) objects[0]).length; counter++) {
                    ((GameSession[]) objects[0])[counter] = null;
                }
                return;
            case 103:
                ActorStateUpdater.initNode((short) 103, 1, 0, 3, this);
                objects[0] = null;
                ints[1] = 19;
                return;
            case 104:
                ActorStateUpdater.initNode((short) 104, 19, 0, 0, this);
                return;
            case 107:
                ActorStateUpdater.initNode((short) 107, 0, 0, 0, this);
                return;
            case 108: {
                ActorStateUpdater.initNode((short) 108, 2, 0, 0, this);
                objects[1] = null;
                TextBuffer empty = new TextBuffer();
                // The name "gamelib", joined with an empty TextBuffer, goes to the name
                // constructor's type-58 branch. That branch copies the name and calls
                // FrameReleaser.ensureGameObjectType.
                objects[0] = new GameSession(BoardView.joinWith(FrameReleaser.stringToArray("gamelib").objects, empty), 58);
                objects[1] = new GameSession[177];
                // Each recognised code gives the same kind of node, a type-15 node. So the outcome
                // only depends on whether the code is one of the eleven listed values; any other
                // code stores null.
                short code = FrameReleaser.pickVariant();
                GameSession mainState = CodeEmitter.getMainState();
                GameSession variant;
                if (3 == code) {
                    variant = new GameSession(15);
                } else if (12 == code) {
                    variant = new GameSession(15);
                } else if (15 == code) {
                    variant = new GameSession(15);
                } else if (10 == code) {
                    variant = new GameSession(15);
                } else if (20 == code) {
                    variant = new GameSession(15);
                } else if (29 == code) {
                    variant = new GameSession(15);
                } else if (30 == code) {
                    variant = new GameSession(15);
                } else if (32 == code) {
                    variant = new GameSession(15);
                } else if (4138 == code) {
                    variant = new GameSession(15);
                } else if (13 == code) {
                    variant = new GameSession(15);
                } else if (8234 == code) {
                    variant = new GameSession(15);
                } else {
                    variant = null;
                }
                // The main state's objects[9] is cleared, then replaced with the variant. If the
                // code is not recognised, it ends up null.
                mainState.objects[9] = null;
                mainState.objects[9] = variant;
                return;
            }
            case 109:
                ActorStateUpdater.initNode((short) 109, 0, 0, 0, this);
                return;
            case 110:
            case 129:
                ActorStateUpdater.initNode((short) 110, 0, 0, 0, this);
                return;
            case 112:
                ActorStateUpdater.initNode((short) 112, 1, 0, 1, this);
                objects[0] = null;
                ints[0] = -1;
                objects[0] = new int[7];
                // initSlots runs after the seven-entry array is in objects[0], with ints[0] at -1.
                CodeEmitter.initSlots(this);
                return;
            case 113: {
                ActorStateUpdater.initNode((short) 113, 1, 0, 1, this);
                objects[0] = new GameSession(195);
                // The count comes from the type-195 child, which holds five TextBuffers built from
                // fixed strings. It is stored in ints[0].
                int entries = BoardView.countEntries((GameSession) objects[0]);
                ints[0] = entries;
                return;
            }
            case 116:
                ActorStateUpdater.initNode((short) 116, 18, 2, 7, this);
                FrameReleaser.initState(33, 2916441, this);
                ints[6] = 2;
                ints[5] = ints[5] | 0x0004;
                // After its own setup, this node applies command 19 to the main state's
                // objects[10].objects[12]. Types 137, 184 and 201 do the same with 27, 11 and 8,
                // so that node must exist first.
                CodeEmitter.apply(19, 0, 0, (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12]);
                return;
            case 117:
                ActorStateUpdater.initNode((short) 117, 0, 0, 0, this);
                return;
            case 119:
                ActorStateUpdater.initNode((short) 119, 2, 0, 0, this);
                // GameSession(3, 33) gives a node with three entry slots and ints[2] = 2, the last
                // valid index.
                objects[1] = new GameSession(3, 33);
                objects[0] = FrameReleaser.stringToArray("");
                return;
            case 122:
                ActorStateUpdater.initNode((short) 122, 0, 0, 0, this);
                return;
            case 124:
                ActorStateUpdater.initNode((short) 124, 0, 0, 0, this);
                return;
            case 127:
                ActorStateUpdater.initNode((short) 127, 0, 0, 0, this);
                return;
            case 132:
                ActorStateUpdater.initNode((short) 132, 1, 0, 3, this);
                objects[0] = null;
                ints[1] = 19;
                return;
            case 137:
                ActorStateUpdater.initNode((short) 137, 18, 2, 12, this);
                FrameReleaser.initState(36, 3014748, this);
                ints[5] = ints[5] | 0x0004;
                CodeEmitter.apply(27, 0, 0, (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12]);
                return;
            case 138:
                ActorStateUpdater.initNode((short) 138, 3, 0, 1, this);
                objects[1] = null;
                objects[2] = null;
                // One node array of nine entries and one of four, all starting null.
                objects[1] = new GameSession[9];
                objects[2] = new GameSession[4];
                return;
            case 139:
                ActorStateUpdater.initNode((short) 139, 5, 2, 1, this);
                FrameReleaser.resetFlags(this);
                // resetFlags runs first, then objects[4] receives a one-element int array.
                objects[4] = new int[1];
                return;
            case 140:
                ActorStateUpdater.initNode((short) 140, 2, 0, 0, this);
                FrameReleaser.resetFlags(this);
                return;
            case 141:
                ActorStateUpdater.initNode((short) 141, 2, 0, 0, this);
                // limit 35 and index 0, plus a three-element short array in objects[1].
                limit = 35;
                index = (short) 0;
                objects[1] = new short[3];
                return;
            case 143:
                ActorStateUpdater.initNode((short) 143, 3, 0, 1, this);
                FrameReleaser.allocBuffer(this);
                return;
            case 144:
                ActorStateUpdater.initNode((short) 144, 2, 0, 0, this);
                objects[1] = new GameSession(233);
                // Shares the first entry of the sound state's objects[1] rather than building a
                // new node.
                objects[0] = ((GameSession[]) CodeEmitter.getSoundState().objects[1])[0];
                this.delay = 1;
                // Mutes through BoardView using FrameReleaser's shared node, after objects[1] and
                // delay are set.
                BoardView.setMuted(true, FrameReleaser.getSharedNode());
                return;
            case 146:
                ActorStateUpdater.initNode((short) 146, 0, 0, 0, this);
                return;
            case 147: {
                ActorStateUpdater.initNode((short) 147, 11, 8, 2, this);
                ActorStateUpdater.initialize(this);
                // The cast keeps only the low 32 bits of the millisecond clock. The result is
                // stored in BoardView.activeState.ints[0].
                int now = (int) System.currentTimeMillis();
                BoardView.activeState.ints[0] = now;
                // The type-104 child is created and stored before CodeEmitter.mode reads it;
                // registerItem runs last, once the node is complete.
                objects[10] = new GameSession(104);
                CodeEmitter.mode((GameSession) objects[10]);
                FrameReleaser.registerItem(this);
                return;
            }
            case 149:
                ActorStateUpdater.initNode((short) 149, 2, 0, 1, this);
                // Both arrays are sized by BoardView.cellHeight, the same bound playerUpdate uses
                // for its second pass over a GameSession[] held in objects[0].
                objects[0] = new GameSession[BoardView.cellHeight];
                objects[1] = new int[BoardView.cellHeight];
                return;
            case 150:
                ActorStateUpdater.initNode((short) 150, 5, 0, 3, this);
                // ints[1] = 8 with -1 in ints[0] and ints[2]; three Vectors, with capacities 10,
                // 10 and 2, go in objects[2] to objects[4].
                ints[1] = 8;
                ints[2] = -1;
                ints[0] = -1;
                objects[3] = new Vector(10);
                objects[4] = new Vector(10);
                objects[2] = new Vector(2);
                return;
            case 152:
                ActorStateUpdater.initNode((short) 152, 0, 0, 0, this);
                return;
            case 154:
                ActorStateUpdater.initNode((short) 154, 1, 0, 0, this);
                objects[0] = null;
                objects[0] = new int[4];
                CodeEmitter.initSlots(this);
                return;
            case 157:
                ActorStateUpdater.initNode((short) 157, 0, 0, 0, this);
                // Five slots of the main state are assigned during construction: 7 and 13 get 5,
                // and 9, 10 and 14 get 6. This node itself stores nothing.
                CodeEmitter.assignSlot(7, 5, CodeEmitter.getMainState());
                CodeEmitter.assignSlot(13, 5, CodeEmitter.getMainState());
                CodeEmitter.assignSlot(9, 6, CodeEmitter.getMainState());
                CodeEmitter.assignSlot(10, 6, CodeEmitter.getMainState());
                CodeEmitter.assignSlot(14, 6, CodeEmitter.getMainState());
                return;
            case 158:
                ActorStateUpdater.initNode((short) 158, 2, 0, 1, this);
                limit = 255;
                return;
            case 159:
                ActorStateUpdater.initNode((short) 159, 1, 0, 0, this);
                return;
            case 161:
                ActorStateUpdater.initNode((short) 161, 1, 0, 0, this);
                objects[0] = new TextBuffer();
                return;
            case 162:
                ActorStateUpdater.initNode((short) 162, 0, 0, 0, this);
                return;
            case 163:
                ActorStateUpdater.initNode((short) 163, 0, 0, 2, this);
                ints[1] = -1;
                ints[0] = -1;
                return;
            case 164: {
                ActorStateUpdater.initNode((short) 164, 1, 0, 0, this);
                objects[0] = new int[6];
                // The Calendar fields are MONTH, DAY_OF_MONTH, YEAR, HOUR_OF_DAY, MINUTE and
                // SECOND. MONTH counts from zero, hence the +1: March reads 2 and is stored as 3.
                // The resulting array is [year, month, day, hour, minute, second].
                Calendar instance = Calendar.getInstance();
                ((int[]) objects[0])[1] = instance.get(2) + 1;
                ((int[]) objects[0])[2] = instance.get(5);
                ((int[]) objects[0])[0] = instance.get(1);
                ((int[]) objects[0])[3] = instance.get(11);
                ((int[]) objects[0])[4] = instance.get(12);
                ((int[]) objects[0])[5] = instance.get(13);
                return;
            }
            case 165:
                ActorStateUpdater.initNode((short) 165, 0, 0, 0, this);
                return;
            case 167:
                ActorStateUpdater.initNode((short) 167, 1, 0, 0, this);
                objects[0] = new GameSession(98);
                return;
            case 168:
                ActorStateUpdater.initNode((short) 168, 14, 2, 7, this);
                // ints[6] is set to 0 after initState, and then 0x0004 is ORed into ints[5].
                FrameReleaser.initState(32, 2883672, this);
                ints[6] = 0;
                ints[5] = ints[5] | 0x0004;
                return;
            case 170:
                ActorStateUpdater.initNode((short) 170, 0, 0, 0, this);
                return;
            case 171:
                ActorStateUpdater.initNode((short) 171, 6, 0, 1, this);
                // objects[4] gets a type-3 child with a back-reference to this node, and
                // objects[5] gets a type-138 node holding two empty node arrays.
                objects[4] = new GameSession(3);
                objects[5] = new GameSession(138);
                ints[0] = 0;
                ((GameSession) objects[4]).objects[4] = this;
                return;
            case 174:
                ActorStateUpdater.initNode((short) 174, 0, 0, 0, this);
                return;
            case 175:
                ActorStateUpdater.initNode((short) 175, 0, 0, 0, this);
                return;
            case 177:
                ActorStateUpdater.initNode((short) 177, 3, 0, 0, this);
                FrameReleaser.resetFlags(this);
                // resetFlags runs before the three-element short array is stored in objects[2].
                objects[2] = new short[3];
                return;
            case 178:
                ActorStateUpdater.initNode((short) 178, 1, 0, 0, this);
                objects[0] = new TextBuffer();
                return;
            case 179:
                ActorStateUpdater.initNode((short) 179, 0, 0, 0, this);
                return;
            case 180:
                ActorStateUpdater.initNode((short) 180, 2, 0, 0, this);
                BoardView.clearPlayer(this);
                return;
            case 183:
                ActorStateUpdater.initNode((short) 183, 12, 0, 4, this);
                // Every scalar and int slot except ints[1], which is 6, starts at -1.
                // CodeEmitter.resetState runs last, with those values in place.
                objects[7] = null;
                ints[1] = 6;
                ints[3] = -1;
                ints[0] = -1;
                ints[2] = -1;
                this.delay = -1;
                index = (short) -1;
                state = -1;
                CodeEmitter.resetState(this);
                return;
            case 184:
                ActorStateUpdater.initNode((short) 184, 21, 2, 8, this);
                FrameReleaser.initState(30, 2818134, this);
                // objects[16] and objects[20] are cleared after initState, and ints[7] is set to
                // 6, before the flag bit and the apply call.
                objects[16] = null;
                objects[20] = null;
                ints[7] = 6;
                ints[5] = ints[5] | 0x0004;
                CodeEmitter.apply(11, 0, 0, (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12]);
                return;
            case 188:
                ActorStateUpdater.initNode((short) 188, 10, 5, 1, this);
                // resetFlags runs first. Several object slots are cleared, counters[1] is set to 0
                // and counters[3] to 1, and objects[6] receives an empty TextBuffer.
                FrameReleaser.resetFlags(this);
                objects[7] = null;
                objects[8] = null;
                objects[9] = null;
                objects[2] = null;
                objects[4] = null;
                counters[1] = 0;
                objects[6] = new TextBuffer();
                counters[3] = 1;
                return;
            case 189:
                ActorStateUpdater.initNode((short) 189, 1, 0, 3, this);
                objects[0] = null;
                ints[1] = 19;
                return;
            case 190:
                ActorStateUpdater.initNode((short) 190, 0, 0, 2, this);
                ints[0] = -1;
                ints[1] = -1;
                return;
            case 191:
                ActorStateUpdater.initNode((short) 191, 0, 0, 0, this);
                return;
            case 192:
                ActorStateUpdater.initNode((short) 192, 0, 0, 0, this);
                return;
            case 193:
                ActorStateUpdater.initNode((short) 193, 0, 0, 0, this);
                return;
            case 195: {
                ActorStateUpdater.initNode((short) 195, 5, 0, 0, this);
                // Five TextBuffers from fixed strings, one of them empty and one "NULL". Type 113
                // counts entries from a node built here.
                objects[2] = new TextBuffer(FrameReleaser.stringToArray("static"));
                objects[4] = new TextBuffer(FrameReleaser.stringToArray("wap"));
                objects[3] = new TextBuffer(FrameReleaser.stringToArray("wapstatic"));
                objects[0] = new TextBuffer(FrameReleaser.stringToArray(""));
                objects[1] = new TextBuffer(FrameReleaser.stringToArray("NULL"));
                return;
            }
            case 199:
                ActorStateUpdater.initNode((short) 199, 5, 2, 0, this);
                FrameReleaser.resetFlags(this);
                selection = -1;
                return;
            case 201:
                ActorStateUpdater.initNode((short) 201, 17, 2, 6, this);
                FrameReleaser.initState(29, 2785365, this);
                ints[5] = ints[5] | 0x0004;
                CodeEmitter.apply(8, 0, 0, (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12]);
                return;
            case 202:
                ActorStateUpdater.initNode((short) 202, 0, 0, 0, this);
                return;
            case 203:
                ActorStateUpdater.initNode((short) 203, 0, 0, 0, this);
                return;
            case 204:
                ActorStateUpdater.initNode((short) 204, 12, 2, 6, this);
                FrameReleaser.initState(35, 2981979, this);
                // Unlike the other initState branches, 0x0001 is ORed into ints[5] rather than
                // 0x0002 or 0x0004.
                ints[5] = ints[5] | 0x0001;
                return;
            case 205: {
                ActorStateUpdater.initNode((short) 205, 3, 0, 1, this);
                this.delay = 1;
                objects[0] = new GameSession(82);
                // objects[2] receives twelve zeros.
                int[] zeroed = new int[12];
                for (int counter = 0; counter < 12; counter++) {
                    zeroed[counter] = 0;
                }
                objects[2] = zeroed;
                int[] filled = new int[12];
                for (int counter = 0; counter < 12; counter++) {
                    filled[counter] = 1;
                }
                // The twelve ones are passed to FrameReleaser.fillValues with 0 and 0 before being
                // stored in objects[1]. Whatever fillValues writes into the array is what the node
                // keeps.
                FrameReleaser.fillValues(0, 0, filled);
                objects[1] = filled;
                return;
            }
            case 206:
                ActorStateUpdater.initNode((short) 206, 0, 0, 0, this);
                return;
            case 209:
                ActorStateUpdater.initNode((short) 209, 8, 7, 4, this);
                // resetFlags runs before the slot writes. counters[3] is written twice, and the
                // later 0 is the value kept; counters[6] is 1, and ints[2] and ints[3] are -1.
                FrameReleaser.resetFlags(this);
                selection = -1;
                counters[3] = 1;
                ints[2] = -1;
                ints[3] = -1;
                counters[6] = 1;
                counters[3] = 0;
                return;
            case 211:
                ActorStateUpdater.initNode((short) 211, 0, 0, 0, this);
                return;
            case 212:
                ActorStateUpdater.initNode((short) 212, 1, 0, 0, this);
                BoardView.clearPlayer(this);
                return;
            case 213:
                ActorStateUpdater.initNode((short) 213, 1, 0, 0, this);
                objects[0] = null;
                return;
            case 217:
                ActorStateUpdater.initNode((short) 217, 1, 0, 3, this);
                objects[0] = null;
                ints[1] = 19;
                return;
            case 221:
                ActorStateUpdater.initNode((short) 221, 1, 0, 0, this);
                objects[0] = null;
                objects[0] = new int[3];
                // Three entries, all starting at -1.
                for (int counter = 0; counter < ((int[]) objects[0]).length; counter++) {
                    ((int[]) objects[0])[counter] = -1;
                }
                return;
            case 222:
                ActorStateUpdater.initNode((short) 222, 0, 0, 0, this);
                return;
            case 224:
                ActorStateUpdater.initNode((short) 224, 5, 8, 1, this);
                FrameReleaser.resetFlags(this);
                selection = -1;
                // counters[6] starts at -1, then setReadyFlag(false) runs on the finished slots.
                counters[6] = -1;
                ActorStateUpdater.setReadyFlag(false, this);
                return;
            case 226:
                ActorStateUpdater.initNode((short) 226, 2, 0, 0, this);
                return;
            case 227:
                ActorStateUpdater.initNode((short) 227, 1, 0, 0, this);
                // Wraps a type-25 node, whose objects[0] is a type-159 node.
                objects[0] = new GameSession(25);
                return;
            case 228:
                ActorStateUpdater.initNode((short) 228, 0, 0, 2, this);
                return;
            case 229:
                ActorStateUpdater.initNode((short) 229, 1, 0, 3, this);
                // ints[1] = 65536 and ints[0] = 0, with an empty Vector in objects[0] that grows
                // by 32.
                ints[1] = 65536;
                ints[0] = 0;
                objects[0] = new Vector(0, 32);
                return;
            case 233:
                ActorStateUpdater.initNode((short) 233, 1, 0, 0, this);
                return;
            default:
                // Any unlisted code gives an empty tag-118 node.
                ActorStateUpdater.initNode((short) 118, 0, 0, 0, this);
                return;
        }
    }

    /**
     * Two-int constructor: size sets the length or capacity of the type's main arrays, or is
     * stored as a number.
     */
    public GameSession(int size, int type) {
        switch (type) {
            case 32:
                ActorStateUpdater.initNode((short) 32, 3, 0, 1, this);
                objects[1] = null;
                objects[2] = null;
                objects[0] = null;
                // Type 32 holds size null node slots in objects[0], a two-row and a seven-row
                // int[][] in objects[1] and objects[2] with every row null, and the size in
                // ints[0].
                ints[0] = size;
                objects[0] = new GameSession[ints[0]];
                for (int counter = 0; counter < ((GameSession[]) objects[0]).length; counter++) {
                    ((GameSession[]) objects[0])[counter] = null;
                }
                objects[1] = new int[2][];
                for (int counter = 0; counter < ((int[][]) objects[1]).length; counter++) {
                    ((int[][]) objects[1])[counter] = null;
                }
                objects[2] = new int[7][];
                for (int counter = 0; counter < ((int[][]) objects[2]).length; counter++) {
                    ((int[][]) objects[2])[counter] = null;
                }
                return;
            case 219:
                ActorStateUpdater.initNode((short) 219, 0, 0, 1, this);
                // Stores only the number. The pair constructor of type 210 builds two of these
                // with 0.
                ints[0] = size;
                return;
            case 105:
                ActorStateUpdater.initNode((short) 105, 1, 0, 2, this);
                objects[0] = null;
                ints[0] = size;
                // A byte buffer of exactly size bytes, with its length copied into ints[0]. A
                // negative size makes Java throw NegativeArraySizeException.
                objects[0] = new byte[size];
                return;
            case 33: {
                ActorStateUpdater.initNode((short) 33, 1, 0, 3, this);
                objects[0] = null;
                ints[2] = -1;
                // ints[2] holds the last valid index: size 3 gives 2, and size 0 gives -1.
                ints[2] = size - 1;
                GameSession[] entries = new GameSession[size];
                for (int counter = 0; counter < size; counter++) {
                    entries[counter] = new GameSession(154);
                }
                objects[0] = entries;
                for (int counter = 0; counter < ((GameSession[]) objects[0]).length; counter++) {
                    ((GameSession[]) objects[0])[counter] = null;
                }
                return;
            }
            default:
                // Any other type gets twenty int slots set to -1, with size kept in ints[1].
                ActorStateUpdater.initNode((short) 134, 1, 0, 2, this);
                objects[0] = null;
                ints[1] = size;
                objects[0] = new int[20];
                for (int counter = 0; counter < ((int[]) objects[0]).length; counter++) {
                    ((int[]) objects[0])[counter] = -1;
                }
                return;
        }
    }

    /**
     * Called by the media Player on each event. Only "endOfMedia" and "stopped" trigger the
     * search; every other event just takes and drops the FrameReleaser lock.
     */
    public final void playerUpdate(Player player, String event, Object eventData) {
        GameSession[] queue = (GameSession[]) objects[0];
        // Compares with ==, so the check matches only when event is the same String object as
        // these literals.
        if (event == "endOfMedia" || event == "stopped") {
            // Pass 0 checks one sound slot; pass 1 checks BoardView.cellHeight entries of the
            // queue in objects[0].
            int[] passSizes = new int[2];
            passSizes[0] = 1;
            passSizes[1] = BoardView.cellHeight;
            int length = passSizes.length;
            // Each acquireLock is followed by FrameReleaser.releaseAll on every normal return
            // path, including the early return inside the loop.
            FrameReleaser.acquireLock();
            // 300 is Player.PREFETCHED
            if (player.getState() == 300) {
                for (int i = 0; i < length; i++) {
                    for (int s = 0; s < passSizes[i]; s++) {
                        GameSession clip;
                        if (i == 0) {
                            // In pass 0, the candidate clip is objects[0] of the node that
                            // BoardView.resolveTarget gives for sound slot s.
                            clip = (GameSession) BoardView.resolveTarget(((GameSession[]) CodeEmitter.getSoundState().objects[1])[s]).objects[0];
                        } else {
                            // In pass 1, the candidate comes straight from the queue, and may be
                            // null.
                            clip = queue[s];
                        }
                        // A clip matches when its objects[2] is this very Player. Null clips are
                        // skipped.
                        if (clip != null && (Player) clip.objects[2] == player) {
                            FrameReleaser.releaseItem(clip);
                            // Both passes test and restart the sound state's slot at the same
                            // index s that found the clip. In pass 1, that index comes from the
                            // queue.
                            if (BoardView.isActive(((GameSession[]) CodeEmitter.getSoundState().objects[1])[s])) {
                                ActorStateUpdater.startPlayback(((GameSession[]) CodeEmitter.getSoundState().objects[1])[s]);
                            }
                            FrameReleaser.releaseAll();
                            // Returns after the first match, so at most one clip is released for
                            // each event.
                            return;
                        }
                    }
                }
            }
            // Reached when the player is not PREFETCHED or no clip matched. The lock is then taken
            // and released once more below.
            FrameReleaser.releaseAll();
        }
        FrameReleaser.acquireLock();
        FrameReleaser.releaseAll();
    }

    /**
     * Four-int constructor. id and value go to initState or initCell, and param is stored in
     * ints[6] on every branch.
     */
    public GameSession(int id, int value, int param, int type) {
        switch (type) {
            case 92:
                ActorStateUpdater.initNode((short) 92, 14, 2, 10, this);
                FrameReleaser.initState(id, value, this);
                ints[6] = param;
                ints[5] = 1;
                // ints[8] is half of param, rounded toward zero by integer division: 7 gives 3,
                // and -7 gives -3.
                ints[8] = param / 2;
                return;
            case 96:
                ActorStateUpdater.initNode((short) 96, 12, 2, 8, this);
                FrameReleaser.initState(id, value, this);
                ints[6] = param;
                ints[5] = 1;
                return;
            case 225:
                ActorStateUpdater.initNode((short) 225, 21, 3, 7, this);
                // Type 225 uses initCell with 21 objects; ints[5] is left as initCell leaves it.
                CodeEmitter.initCell(id, value, this);
                ints[6] = param;
                return;
            default:
                ActorStateUpdater.initNode((short) 128, 12, 2, 8, this);
                FrameReleaser.initState(id, value, this);
                ints[6] = param;
                ints[5] = 1;
                // ints[5] is already 1, so ORing 0x0001 leaves it at 1.
                ints[5] = ints[5] | 0x0001;
                return;
        }
    }

    /**
     * int-array constructor. Types 197 and 35 hand the array to initBuffer; type 94 keeps it
     * directly.
     */
    public GameSession(int[] data, int type) {
        switch (type) {
            case 197:
                ActorStateUpdater.initNode((short) 197, 2, 0, 1, this);
                ActorStateUpdater.initBuffer(data, this);
                return;
            case 94:
                ActorStateUpdater.initNode((short) 94, 1, 0, 2, this);
                objects[0] = data;
                ints[0] = 0;
                // Stores the array by reference and copies its first element into ints[1], so data
                // must have at least one element. ints[0] starts at 0.
                ints[1] = ((int[]) objects[0])[0];
                return;
            default:
                ActorStateUpdater.initNode((short) 35, 1, 0, 1, this);
                ActorStateUpdater.initBuffer(data, this);
                return;
        }
    }

    /**
     * Builds a tag-219 node that holds one duration in seconds. The reserved argument is not read.
     */
    public GameSession(int days, int hours, int minutes, int seconds, int reserved) {
        ActorStateUpdater.initNode((short) 219, 0, 0, 1, this);
        // For example, 1 day, 2 hours, 3 minutes and 4 seconds gives 86400 + 7200 + 180 + 4 =
        // 93784.
        int total = hours * 3600 + days * 86400 + minutes * 60 + seconds;
        // clamp to one second below 100 days
        if (total >= 8639999) {
            total = 8639999;
        }
        ints[0] = total;
    }

    /**
     * Builds a tag-125 node. resetFlags runs first, then selection is set to -1, value goes to
     * ints[0] and enabled to counters[2] as 1 or 0.
     */
    public GameSession(int value, boolean enabled) {
        ActorStateUpdater.initNode((short) 125, 6, 3, 1, this);
        FrameReleaser.resetFlags(this);
        selection = -1;
        ints[0] = value;
        counters[2] = (short) (enabled ? 1 : 0);
    }

    public GameSession(int[] first, int[] second) {
        ActorStateUpdater.initNode((short) 214, 3, 0, 2, this);
        objects[0] = null;
        // Both arrays are stored by reference, so changes made through this node show in the
        // caller's arrays. Type 91 relies on this to share the main state's arrays.
        objects[1] = first;
        objects[2] = second;
        ints[0] = -1;
        ints[1] = -1;
        // Twelve work entries set to -1, with -1 in ints[0] and ints[1].
        objects[0] = new int[12];
        for (int counter = 0; counter < ((int[]) objects[0]).length; counter++) {
            ((int[]) objects[0])[counter] = -1;
        }
    }

    /**
     * Builds a tag-66 cell through initCell. The three extra values go to ints[9], ints[7] and
     * ints[8], in that order, and the reserved argument is not read.
     */
    public GameSession(int id, int value, int first, int second, int third, int reserved) {
        ActorStateUpdater.initNode((short) 66, 18, 3, 10, this);
        CodeEmitter.initCell(id, value, this);
        ints[9] = first;
        ints[7] = second;
        ints[8] = third;
        counters[2] = 0;
    }

    public GameSession(int id, int value, int first, int second, int third, int fourth, int fifth, int sixth, int type) {
        // Any type but 231 reorders the six values: args (1,2,3,4,5,6) reach initCellRange as
        // (5,6,1,2,3,4) under tag 52. Type 231 passes them in order under tag 231.
        if (type != 231) {
            ActorStateUpdater.initNode((short) 52, 16, 3, 12, this);
            CodeEmitter.initCellRange(id, value, fifth, sixth, first, second, third, fourth, this);
            return;
        }
        ActorStateUpdater.initNode((short) 231, 16, 3, 12, this);
        CodeEmitter.initCellRange(id, value, first, second, third, fourth, fifth, sixth, this);
    }

    /**
     * Name constructor: type 58 keeps a copy of the name, and every other type opens a resource
     * built from the name and reads a two-int header.
     */
    public GameSession(TextBuffer name, int type) {
        switch (type) {
            case 58:
                ActorStateUpdater.initNode((short) 58, 3, 0, 1, this);
                objects[2] = null;
                objects[0] = new TextBuffer(name);
                // Runs after objects[0] holds the copied name and objects[2] is cleared.
                FrameReleaser.ensureGameObjectType(this);
                return;
            default: {
                ActorStateUpdater.initNode((short) 9, 3, 0, 5, this);
                objects[0] = new byte[4];
                objects[1] = new TextBuffer();
                TextBuffer path = (TextBuffer) objects[1];
                // The path is put together with joinWith from two createPair pieces and the name,
                // then copied into the empty TextBuffer in objects[1] before openResource reads
                // this node.
                TextBuffer suffix = BoardView.createPair((short) 47);
                TextBuffer named = BoardView.joinWith(name.objects, suffix);
                ActorStateUpdater.copyBytes(BoardView.joinWith(BoardView.createPair((short) 46).objects, named), path);
                BoardView.openResource(0, this);
                // objects[2] holds the stream opened by openResource. If it is null, the header is
                // skipped and the ints keep whatever initNode and openResource left.
                if ((InputStream) objects[2] != null) {
                    // 4096 is in ints[1] and ints[4] while the two readInt calls run; both are
                    // replaced once the header is known.
                    ints[1] = 4096;
                    ints[4] = ints[1];
                    int pageSize = CodeEmitter.readInt(this);
                    int totalSize = CodeEmitter.readInt(this);
                    // ints[2] moves 8 on, past the two header values.
                    ints[2] = ints[2] + 8;
                    // A zero or oversized page size falls back to the total size. Page 0 with
                    // total 10000 gives 10000; page 4096 with total 1000 gives 1000; page 4096
                    // with total 10000 keeps 4096.
                    if (pageSize == 0 || totalSize < pageSize) {
                        pageSize = totalSize;
                    }
                    ints[4] = pageSize;
                    ints[1] = totalSize;
                    ints[3] = pageSize;
                    // After the sizes are set, seekTo(0) is called on the node.
                    CodeEmitter.seekTo(0, this);
                }
                return;
            }
        }
    }

    /**
     * Grid constructor: scans a width-by-height grid of records, stride ints each, links
     * neighbouring cells into fixed 12-by-12 tables, then averages two pairs of byte tables.
     */
    public GameSession(int[] cells, int stride, int width, int height) {
        ActorStateUpdater.initNode((short) 114, 6, 0, 4, this);
        objects[4] = null;
        objects[5] = null;
        objects[0] = null;
        objects[1] = null;
        objects[2] = null;
        objects[3] = null;
        // The cells array is kept by reference. ints[1] starts at -1 and keeps that value if no
        // cell is marked.
        objects[4] = cells;
        ints[2] = stride;
        ints[0] = height;
        ints[3] = width;
        ints[1] = -1;
        // objects[5] is a 12-by-12 int table, and objects[0] to objects[3] are 12-by-12 byte
        // tables. All start at -1 and keep that size whatever width and height are.
        objects[5] = new int[12][12];
        for (int i = 0; i < ((int[][]) objects[5]).length; i++) {
            for (int k = 0; k < ((int[][]) objects[5])[i].length; k++) {
                ((int[][]) objects[5])[i][k] = -1;
            }
        }
        objects[0] = new byte[12][12];
        for (int i = 0; i < ((byte[][]) objects[0]).length; i++) {
            for (int k = 0; k < ((byte[][]) objects[0])[i].length; k++) {
                ((byte[][]) objects[0])[i][k] = -1;
            }
        }
        objects[1] = new byte[12][12];
        for (int i = 0; i < ((byte[][]) objects[1]).length; i++) {
            for (int k = 0; k < ((byte[][]) objects[1])[i].length; k++) {
                ((byte[][]) objects[1])[i][k] = -1;
            }
        }
        objects[2] = new byte[12][12];
        for (int i = 0; i < ((byte[][]) objects[2]).length; i++) {
            for (int k = 0; k < ((byte[][]) objects[2])[i].length; k++) {
                ((byte[][]) objects[2])[i][k] = -1;
            }
        }
        objects[3] = new byte[12][12];
        for (int i = 0; i < ((byte[][]) objects[3]).length; i++) {
            for (int k = 0; k < ((byte[][]) objects[3])[i].length; k++) {
                ((byte[][]) objects[3])[i][k] = -1;
            }
        }
        // Both loops stop one short of the edge, so the last column and row are reached only as
        // the x+1 or y+1 neighbour of an inner cell.
        for (int x = 0; x < ints[3] - 1; x++) {
            for (int y = 0; y < ints[0] - 1; y++) {
                if (CodeEmitter.isCellSet(x, y, this)) {
                    // A horizontal link is made when both cells pass isCellSet, sameResult is
                    // false for them, and both have a lookupIndex above -1.
                    if (CodeEmitter.isCellSet(x + 1, y, this) && !FrameReleaser.sameResult(x, y, x + 1, y, this) && FrameReleaser.lookupIndex(x + 1, y, this) > -1 && FrameReleaser.lookupIndex(x, y, this) > -1) {
                        FrameReleaser.connect(x, y, x + 1, y, this);
                    }
                    if (CodeEmitter.isCellSet(x, y + 1, this) && !FrameReleaser.sameResult(x, y, x, y + 1, this) && FrameReleaser.lookupIndex(x, y + 1, this) > -1 && FrameReleaser.lookupIndex(x, y, this) > -1) {
                        // This vertical link passes the lower cell first, while the isOpen
                        // vertical link below passes the upper cell first; the two calls differ in
                        // order.
                        FrameReleaser.connect(x, y + 1, x, y, this);
                    }
                }
                int marked = 0;
                if (y >= 0 && y < ints[0]) {
                    if (x >= 0 && x < ints[3]) {
                        // The cell record starts at stride * (y * width + x), and its second int
                        // is checked for 2. For stride 3, width 10, x 4 and y 2, that is index 3 *
                        // 24 + 1 = 73.
                        if (((int[]) objects[4])[ints[2] * (y * ints[3] + x) + 1] == 2) {
                            marked = 1;
                        }
                    }
                }
                if (marked != 0) {
                    // Later marked cells overwrite earlier ones, so ints[1] ends with the
                    // lookupIndex of the last marked cell in scan order: x outer, y inner.
                    ints[1] = FrameReleaser.lookupIndex(x, y, this);
                }
                // A second set of links, built the same way, joins neighbours that both pass
                // isOpen.
                if (CodeEmitter.isOpen(x, y, this) && CodeEmitter.isOpen(x + 1, y, this) && !FrameReleaser.sameResult(x, y, x + 1, y, this) && FrameReleaser.lookupIndex(x + 1, y, this) > -1 && FrameReleaser.lookupIndex(x, y, this) > -1) {
                    FrameReleaser.connect(x, y, x + 1, y, this);
                }
                if (CodeEmitter.isOpen(x, y, this) && CodeEmitter.isOpen(x, y + 1, this) && !FrameReleaser.sameResult(x, y, x, y + 1, this) && FrameReleaser.lookupIndex(x, y + 1, this) > -1 && FrameReleaser.lookupIndex(x, y, this) > -1) {
                    FrameReleaser.connect(x, y, x, y + 1, this);
                }
            }
        }
        for (int i = 0; i < 12; i++) {
            ((int[][]) objects[5])[i][i] = 0;
            for (int j = 0; j < 12; j++) {
                if (((byte[][]) objects[2])[i][j] != -1) {
                    ((byte[][]) objects[0])[i][j] = (byte) ((((byte[][]) objects[2])[i][j] + ((byte[][]) objects[0])[i][j]) / 2);
                }
                if (((byte[][]) objects[3])[i][j] != -1) {
                    ((byte[][]) objects[1])[i][j] = (byte) ((((byte[][]) objects[3])[i][j] + ((byte[][]) objects[1])[i][j]) / 2);
                }
            }
        }
    }

    /**
     * Builds a tag-151 node filled by BoardView.loadImage, with the flag true.
     */
    public GameSession(TextBuffer name, byte type, int param) {
        ActorStateUpdater.initNode((short) 151, 3, 0, 4, this);
        BoardView.loadImage(name, type, param, true, this);
    }

    /**
     * Keeps data by reference in objects[2]. Two int arrays of length count are built before
     * initSlots runs, with ints[0] at -1.
     */
    public GameSession(int[][] data, int count) {
        ActorStateUpdater.initNode((short) 27, 3, 0, 2, this);
        objects[2] = null;
        objects[0] = null;
        objects[1] = null;
        objects[2] = data;
        ints[1] = count;
        ints[0] = -1;
        objects[0] = new int[ints[1]];
        objects[1] = new int[ints[1]];
        CodeEmitter.initSlots(this);
    }

    /**
     * Builds a tag-74 node. The owner goes to objects[0], value to ints[0], and the reserved
     * argument is not read. objects[2] is a three-int type-21 node, which calls initVector with 4
     * and 2.
     */
    public GameSession(GameSession owner, int value, int reserved) {
        ActorStateUpdater.initNode((short) 74, 3, 0, 3, this);
        objects[0] = owner;
        ints[0] = value;
        objects[2] = new GameSession(4, 2, 21);
    }

    /**
     * Owner constructor. Most branches keep the owner in objects[0]; type 131 keeps it in
     * objects[2], and type 61 keeps it in objects[18].
     */
    public GameSession(GameSession owner, int type) {
        switch (type) {
            case 7:
                ActorStateUpdater.initNode((short) 7, 5, 0, 2, this);
                objects[0] = owner;
                ints[1] = 0;
                return;
            case 38:
                ActorStateUpdater.initNode((short) 38, 4, 0, 1, this);
                objects[0] = owner;
                objects[3] = null;
                ints[0] = 0;
                return;
            case 56:
                ActorStateUpdater.initNode((short) 56, 22, 0, 3, this);
                objects[0] = owner;
                ints[2] = 0;
                ints[0] = 0;
                ints[1] = 0;
                return;
            case 61:
                ActorStateUpdater.initNode((short) 61, 20, 3, 7, this);
                // Type 61 fills the cell through initCell with a fixed pair, then links the owner
                // and ORs 0x0002 into ints[5].
                CodeEmitter.initCell(28, 2687058, this);
                objects[18] = owner;
                ints[5] = ints[5] | 0x0002;
                return;
            case 63:
                ActorStateUpdater.initNode((short) 63, 12, 0, 1, this);
                objects[0] = owner;
                ints[0] = 11;
                return;
            case 77:
                ActorStateUpdater.initNode((short) 77, 8, 0, 1, this);
                objects[0] = owner;
                objects[7] = null;
                objects[6] = null;
                ints[0] = 0;
                return;
            case 102:
                ActorStateUpdater.initNode((short) 102, 5, 0, 0, this);
                objects[0] = owner;
                objects[4] = null;
                objects[3] = null;
                return;
            case 126:
                ActorStateUpdater.initNode((short) 126, 5, 0, 1, this);
                objects[0] = owner;
                ints[0] = -1;
                return;
            case 131:
                ActorStateUpdater.initNode((short) 131, 3, 0, 0, this);
                objects[2] = owner;
                return;
            case 156:
                ActorStateUpdater.initNode((short) 156, 6, 0, 0, this);
                objects[0] = owner;
                objects[4] = null;
                objects[5] = null;
                this.delay = 1;
                return;
            case 176:
                ActorStateUpdater.initNode((short) 176, 5, 0, 2, this);
                objects[0] = owner;
                ints[1] = 0;
                return;
            case 182:
                ActorStateUpdater.initNode((short) 182, 4, 0, 1, this);
                objects[0] = owner;
                objects[3] = null;
                this.delay = 1;
                ints[0] = 4;
                // Three flags, all starting false. delay is 1 and ints[0] is 4.
                objects[3] = new boolean[3];
                for (int counter = 0; counter < ((boolean[]) objects[3]).length; counter++) {
                    ((boolean[]) objects[3])[counter] = false;
                }
                return;
            case 208:
                ActorStateUpdater.initNode((short) 208, 9, 0, 1, this);
                objects[0] = owner;
                objects[7] = null;
                ints[0] = 0;
                this.delay = 1;
                // delay and state both start at 1, and objects[7] and ints[0] are cleared.
                state = 1;
                return;
            case 215:
                ActorStateUpdater.initNode((short) 215, 5, 0, 0, this);
                objects[0] = owner;
                objects[4] = null;
                objects[3] = null;
                return;
            default:
                ActorStateUpdater.initNode((short) 67, 3, 0, 0, this);
                objects[0] = owner;
                return;
        }
    }

    /**
     * Pair constructor: types 19 and 121 use linkNodes, types 40 and the default use bindNodes,
     * and the rest store the two nodes directly.
     */
    public GameSession(GameSession first, GameSession second, int type) {
        switch (type) {
            case 19:
                ActorStateUpdater.initNode((short) 19, 26, 5, 6, this);
                FrameReleaser.linkNodes(first, second, this);
                // After linkNodes, counters[4] is set to 1 and counters[3] to 0.
                counters[4] = 1;
                counters[3] = 0;
                return;
            case 55:
                ActorStateUpdater.initNode((short) 55, 2, 0, 0, this);
                objects[0] = first;
                objects[1] = second;
                return;
            case 57:
                ActorStateUpdater.initNode((short) 57, 2, 0, 0, this);
                objects[0] = first;
                objects[1] = second;
                return;
            case 121:
                ActorStateUpdater.initNode((short) 121, 26, 4, 6, this);
                FrameReleaser.linkNodes(first, second, this);
                return;
            case 40:
                ActorStateUpdater.initNode((short) 40, 32, 2, 8, this);
                FrameReleaser.bindNodes(first, second, this);
                // Several slots are cleared after bindNodes and ints[7] is set to -1, so these
                // values replace what bindNodes stored there.
                objects[19] = null;
                objects[23] = null;
                objects[30] = null;
                objects[27] = null;
                objects[24] = null;
                ints[7] = -1;
                return;
            case 210:
                ActorStateUpdater.initNode((short) 210, 5, 0, 1, this);
                objects[4] = null;
                // Stores the nodes in swapped order: first goes to objects[1] and second to
                // objects[0].
                objects[1] = first;
                objects[0] = second;
                // Two tag-219 number nodes, both 0, and eight int slots are ready before
                // refreshNode reads this node.
                objects[2] = new GameSession(0, 219);
                objects[3] = new GameSession(0, 219);
                objects[4] = new int[8];
                ActorStateUpdater.refreshNode(this);
                return;
            default:
                ActorStateUpdater.initNode((short) 172, 13, 2, 6, this);
                FrameReleaser.bindNodes(first, second, this);
                return;
        }
    }

    /**
     * Only type 54 calls this constructor in the shown code. It copies the name, keeps the
     * children array by reference and stores value in ints[0]. The reserved argument is not read.
     */
    private GameSession(TextBuffer name, GameSession[] children, int value, int reserved) {
        ActorStateUpdater.initNode((short) 75, 2, 0, 2, this);
        objects[0] = null;
        objects[1] = new TextBuffer(name);
        ints[0] = value;
        objects[0] = children;
    }

    /**
     * Seven-node constructor. Five nodes go through initFields, and the other two go into
     * objects[5] and objects[6]. An apply call on the main state's objects[10].objects[12] and a
     * setState call on objects[2] follow. objects[2] is never written here, so it must be filled
     * by initFields before setState reads it.
     */
    public GameSession(GameSession p_item1, GameSession p_item2, GameSession p_item3, GameSession p_item4, GameSession p_item5, GameSession p_item6, GameSession p_item7, int type) {
        switch (type) {
            case 123:
                ActorStateUpdater.initNode((short) 123, 7, 0, 2, this);
                // Types 123 and 13 pass p_item7 as initFields' fifth node. Type 83 and the default
                // pass p_item6; type 83 never reads p_item7.
                ActorStateUpdater.initFields(p_item1, p_item2, p_item3, p_item4, p_item7, this);
                objects[6] = p_item5;
                objects[5] = p_item6;
                CodeEmitter.apply(12, 0, 0, (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12]);
                // Only type 123 prepares objects[6], after the apply call and before setState.
                CodeEmitter.prepareNode((GameSession) objects[6]);
                CodeEmitter.setState(1, (GameSession) objects[2]);
                return;
            case 83:
                ActorStateUpdater.initNode((short) 83, 6, 0, 2, this);
                ActorStateUpdater.initFields(p_item1, p_item2, p_item3, p_item4, p_item6, this);
                objects[5] = p_item5;
                CodeEmitter.apply(3, 0, 0, (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12]);
                CodeEmitter.setState(4, (GameSession) objects[2]);
                return;
            case 13:
                ActorStateUpdater.initNode((short) 13, 7, 0, 2, this);
                ActorStateUpdater.initFields(p_item1, p_item2, p_item3, p_item4, p_item7, this);
                objects[6] = p_item5;
                objects[5] = p_item6;
                CodeEmitter.apply(30, 0, 0, (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12]);
                CodeEmitter.setState(9, (GameSession) objects[2]);
                return;
            default: {
                ActorStateUpdater.initNode((short) 142, 8, 0, 2, this);
                ActorStateUpdater.initFields(p_item1, p_item2, p_item3, p_item4, p_item6, this);
                objects[7] = null;
                objects[6] = p_item5;
                objects[5] = p_item7;
                GameSession game = (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12];
                // The game node's counter is read through readCounter. getValue turns it into
                // apply's second argument.
                CodeEmitter.apply(7, FrameReleaser.getValue(CodeEmitter.readCounter((GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12])), 0, game);
                objects[7] = new int[3];
                // Three values are read from the game node's counter at positions 0 to 2 and kept
                // in objects[7], after apply has run.
                for (int counter = 0; counter < 3; counter++) {
                    ((int[]) objects[7])[counter] = ActorStateUpdater.getValueAt(counter, CodeEmitter.readCounter((GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12]));
                }
                CodeEmitter.setState(8, (GameSession) objects[2]);
                return;
            }
        }
    }

    /**
     * Five-node constructor. All five nodes go to initFields, and types 153, 200 and 216 then
     * apply a command to the main state's objects[10].objects[12] and call setState on objects[2].
     */
    public GameSession(GameSession p_item1, GameSession p_item2, GameSession p_item3, GameSession p_item4, GameSession p_item5, int type) {
        switch (type) {
            case 153: {
                ActorStateUpdater.initNode((short) 153, 5, 0, 2, this);
                ActorStateUpdater.initFields(p_item1, p_item2, p_item3, p_item4, p_item5, this);
                GameSession gameState = (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12];
                CodeEmitter.apply(29, FrameReleaser.getValue(CodeEmitter.readCounter((GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12])), 0, gameState);
                CodeEmitter.setState(5, (GameSession) objects[2]);
                return;
            }
            case 200: {
                ActorStateUpdater.initNode((short) 200, 5, 0, 2, this);
                ActorStateUpdater.initFields(p_item1, p_item2, p_item3, p_item4, p_item5, this);
                // Unlike types 153 and 216, type 200 calls setState before apply. The apply
                // argument comes from computeHash of the game node, passed through stateFor.
                CodeEmitter.setState(3, (GameSession) objects[2]);
                GameSession gameState = (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12];
                CodeEmitter.apply(23, CodeEmitter.stateFor(BoardView.computeHash((GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12])), 0, gameState);
                return;
            }
            case 216:
                ActorStateUpdater.initNode((short) 216, 8, 0, 2, this);
                ActorStateUpdater.initFields(p_item1, p_item2, p_item3, p_item4, p_item5, this);
                CodeEmitter.apply(15, 0, 0, (GameSession) ((GameSession) CodeEmitter.getMainState().objects[10]).objects[12]);
                CodeEmitter.setState(5, (GameSession) objects[2]);
                // The node from createNode must have a GameSession in objects[0]; children 22 and
                // 21 looked up there are kept in objects[6] and objects[7].
                objects[5] = BoardView.createNode(2949210);
                objects[6] = (GameSession) ActorStateUpdater.getChildFor(22, (GameSession) ((GameSession) objects[5]).objects[0]);
                objects[7] = (GameSession) ActorStateUpdater.getChildFor(21, (GameSession) ((GameSession) objects[5]).objects[0]);
                return;
            default:
                ActorStateUpdater.initNode((short) 186, 5, 0, 2, this);
                ActorStateUpdater.initFields(p_item1, p_item2, p_item3, p_item4, p_item5, this);
                return;
        }
    }

    /**
     * Builds a tag-234 node. The owner goes to both objects[0] and objects[3], value to ints[0]
     * and flags to ints[5], with ints[2], ints[3] and objects[16] cleared. The reserved argument
     * is not read.
     */
    public GameSession(GameSession owner, int value, int flags, int reserved) {
        ActorStateUpdater.initNode((short) 234, 17, 0, 7, this);
        objects[0] = owner;
        objects[16] = null;
        ints[0] = value;
        ints[5] = flags;
        ints[3] = 0;
        objects[3] = owner;
        ints[2] = 0;
    }
}
