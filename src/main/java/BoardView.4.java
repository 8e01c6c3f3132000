/*
 * Runs a per-session state machine stored in session.ints[0] that builds a board from a flat item
 * list and then reacts to events while play is under way. step is called once per event; each case
 * does its work, may call CodeEmitter, FrameReleaser or ActorStateUpdater, and writes the next
 * state number back into session.ints[0]. State 2 does the building: it reads integers one after
 * another from the item list under session.objects[0], assembles groups, a cell grid, sprites and
 * links in a new GameSession, and hands it to CodeEmitter.initFrame along with the stage node.
 * States 3 to 7 then move the session between waiting, restart and reset paths, with state 7
 * leading back to state 0.
 */
import java.util.Vector;

public final class BoardView {
    public static short minX;
    public static short minY;
    public static clue clock;
    public static clue lastClock;
    public static int[] counters;
    public static int count;
    public static boolean ready;
    public static GameSession current;
    public static GameSession activeNode;

    /**
     * Takes the item at index to from the list held in session.objects[6] and makes slots[from]
     * its parent through FrameReleaser.setParent.
     */
    public static void transferSlot(GameSession[] slots, int from, int to, GameSession session) {
        FrameReleaser.setParent((GameSession) ActorStateUpdater.nextItem(to, (GameSession)session.objects[6]), slots[from]);
    }

    /**
     * Dispatches on the state stored in session.ints[0], so the same event can mean different
     * things in different states, and callers must keep passing the same session between calls.
     */
    public static void step(int event, int param, GameSession session) {
        switch (session.ints[0]) {
            case 0:
                // Only event 0 loads and checks the piece state; any other event in state 0 goes
                // straight to mode 2 without reading it.
                if (event == 0) {
                    CodeEmitter.readState((GameSession)session.objects[1]);
                    CodeEmitter.refreshState();
                    // A zero total over the first twelve counters in the piece state's objects[2]
                    // array clamps that state to 0 and switches to mode 2; any nonzero total moves
                    // on to state 1 instead.
                    if (CodeEmitter.sumFirstTwelve( (int[]) ((GameSession)session.objects[1]).objects[2]) == 0) {
                        FrameReleaser.setStateClamped(0, (GameSession)session.objects[1]);
                        FrameReleaser.setMode(2, session);
                    } else {
                        session.ints[0] = 1;
                    }
                } else {
                    FrameReleaser.setMode(2, session);
                }
                break;
            case 1:
                // In state 1 the incoming event number is passed on unchanged as the mode.
                FrameReleaser.setMode(event, session);
                break;
            case 2: {
                int variant = CodeEmitter.getIndex(session);

                GameSession template = null;
                // Variant 0 gives a template of kind 89 and variant 1 one of kind 23; any other
                // variant leaves the template null when it reaches initFrame.
                if (variant == 0) template = new GameSession(89);
                else if (variant == 1) template = new GameSession(23);

                GameSession templateCopy = template;
                // The stage is the node at objects[12] of the current emitter's objects[10]; later
                // apply calls reach the same node through that path.
                GameSession stage = ((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                GameSession source = (GameSession) session.objects[0];
                GameSession built = new GameSession(150);
                int[] origin = new int[2];
                for (int k = 0; k < origin.length; k++) origin[k] = -1;
                // The item list starts with a fixed header: index 0 is the origin x, 1 the origin
                // y, 2 the initial state, 3 the group count and 4 an extra value, so the groups
                // begin at index 5.
                int originX = (((Integer) ActorStateUpdater.nextItem(0, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                int originY = (((Integer) ActorStateUpdater.nextItem(1, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                origin[0] = originX;
                origin[1] = originY;
                built.objects[1] = origin;
                int initialState = (((Integer) ActorStateUpdater.nextItem(2, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                built.ints[0] = initialState;
                int groupCount = (((Integer) ActorStateUpdater.nextItem(3, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                int extraValue = (((Integer) ActorStateUpdater.nextItem(4, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                built.ints[2] = extraValue;
                // the remaining items are read one after another from here
                int pos = 5;
                // Each group takes four items, and the fourth is an entry count followed by three
                // items per entry. For example, a group whose fourth item is 2 uses 4 + 2 × 3 = 10
                // items.
                for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
                    GameSession group = new GameSession(51);
                    for (int field = 0; field < 4; field++) {
                        int value = (((Integer) ActorStateUpdater.nextItem(pos, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                        // pos moves past each field before any entries are read, so the first
                        // entry starts right after the count item.
                        pos++;
                        switch (field) {
                            case 0:
                                CodeEmitter.setOperand(value, group);
                                break;
                            case 1:
                                ActorStateUpdater.setValue(value, group);
                                break;
                            case 2:
                                CodeEmitter.setOperand2(value, group);
                                break;
                            case 3:
                                if (value != 0) {
                                    for (int entryIndex = 0; entryIndex < value; entryIndex++) {
                                        int entryStart = pos;
                                        GameSession entry = new GameSession(190);
                                        ActorStateUpdater.setState(((Integer) ActorStateUpdater.nextItem(pos, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue(), entry);
                                        // Only an item equal to 1 sets the delay flag; every other
                                        // value gives 0.
                                        int flag = ((Integer) ActorStateUpdater.nextItem(pos + 1, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue() == 1 ? 1 : 0;
                                        entry.delay = (short)flag;
                                        int entryValue = (((Integer) ActorStateUpdater.nextItem(entryStart + 2, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                                        entry.ints[1] = entryValue;
                                        ((Vector) group.objects[2]).addElement(entry);
                                        // An entry always uses three items: its state, its flag
                                        // and its value, read from entryStart, entryStart + 1 and
                                        // entryStart + 2.
                                        pos += 3;
                                    }
                                    break;
                                } else {
                                    break;
                                }
                        }
                    }
                    ((Vector) built.objects[3]).addElement(group);
                }
                // After the groups come the row count, the column count, an item holding the cell
                // array, and then the sprite count at gridStart + 3.
                int gridStart = pos;
                int rows = (((Integer) ActorStateUpdater.nextItem(pos, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                int colsPos = pos + 1;
                int cols = (((Integer) ActorStateUpdater.nextItem(colsPos, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                GameSession cellSource = (GameSession) ActorStateUpdater.nextItem(colsPos + 1, (GameSession) ((GameSession)source.objects[0]).objects[0]);
                // Each cell has two ints, so a grid of 3 rows and 4 columns copies 3 × 4 × 2 = 24
                // values from the start of the source array.
                int cellCount = rows * cols * 2;
                int[] cells = new int[cellCount];
                for (int k = 0; k < cells.length; k++) cells[k] = -1;
                for (int k = 0; k < cellCount; k++) {
                    cells[k] = ((int[])cellSource.objects[0])[k];
                }
                GameSession grid = new GameSession(cells, 2, cols, rows);
                built.objects[0] = grid;
                int spriteCountPos = gridStart + 3;
                int spritePos = spriteCountPos + 1;
                int spriteCount = (((Integer) ActorStateUpdater.nextItem(spriteCountPos, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                for (int s = 0; s < spriteCount; s++) {
                    // The first item of each sprite goes to the GameSession constructor together
                    // with 32, and the sprite's data starts at the next index.
                    GameSession sprite = new GameSession(((Integer) ActorStateUpdater.nextItem(spritePos, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue(), 32);
                    ((Vector) built.objects[2]).addElement(sprite);
                    int cursor = spritePos + 1;
                    // A sprite whose counter is 2 reads two rows of 5 items each; any other sprite
                    // reads a single row of 6 items.
                    int rowCount = getCounter(sprite) == 2 ? 2 : 1;
                    for (int r = 0; r < rowCount; r++) {
                        int fieldCount = getCounter(sprite) == 2 ? 5 : 6;
                        int rowStart = cursor;
                        int single = rowCount == 1 ? 1 : 0;
                        int[] row = new int[7];
                        for (int k = 0; k < row.length; k++) row[k] = -1;
                        int src = -1;
                        int dst = -1;
                        // a single row skips slot 1, paired rows skip slots 4 and 5
                        while (++src < fieldCount && ++dst < 7) {
                            int cellValue = (((Integer) ActorStateUpdater.nextItem(rowStart + src, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                            if (single != 0) {
                                if (dst == 1) {
                                    dst = 2;
                                }
                            } else if (dst == 4) {
                                dst = 6;
                            }
                            // Worked trace: with paired rows, source fields 0 to 4 land in slots
                            // 0, 1, 2, 3 and 6, leaving slots 4 and 5 at -1. With a single row,
                            // fields 0 to 5 land in slots 0, 2, 3, 4, 5 and 6, leaving slot 1 at
                            // -1.
                            row[dst] = cellValue;
                        }
                        ((int[][])sprite.objects[2])[r] = row;
                        cursor += fieldCount;
                    }
                    // Each part takes five items: an operand at cursor and four values at cursor +
                    // 1 to cursor + 4. Every part is also linked to its sprite in
                    // built.objects[4].
                    for (int p = 0; p < getCounter(sprite); p++) {
                        GameSession part = new GameSession(0);
                        GameSession items = (GameSession) ((GameSession)source.objects[0]).objects[0];
                        int partStart = cursor + 1;
                        CodeEmitter.setOperand2(((Integer) ActorStateUpdater.nextItem(cursor, items)).intValue(), part);
                        for (int k = 0; k < 4; k++) {
                            int cellValue = (((Integer) ActorStateUpdater.nextItem(partStart + k, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue());
                            ((int[])part.objects[2])[k] = cellValue;
                        }
                        ((GameSession[])sprite.objects[0])[p] = part;
                        GameSession link = new GameSession(sprite, part, 55);
                        ((Vector) built.objects[4]).addElement(link);
                        cursor += 5;
                    }
                    // Two rows of 8 items close each sprite. For example, a sprite with counter 2
                    // uses 1 + 2×5 + 2×5 + 16 = 37 items in all.
                    for (int r = 0; r < 2; r++) {
                        int rowStart = cursor;
                        int[] row = new int[8];
                        for (int k = 0; k < row.length; k++) row[k] = -1;
                        for (int k = 0; k < 8; k++) {
                            row[k] = ((Integer) ActorStateUpdater.nextItem(rowStart + k, (GameSession) ((GameSession)source.objects[0]).objects[0])).intValue();
                        }
                        ((int[][])sprite.objects[1])[r] = row;
                        cursor += 8;
                    }
                    // The next sprite begins exactly where this one's items ended, so the count of
                    // items used by any sprite shifts every sprite after it.
                    spritePos = cursor;
                }
                // Every group first gets a node built from the fixed pair 6 and 9. A second pass
                // then gives it a node built from its own two values, so both passes need all
                // groups to be read already.
                for (int n = 0; n < ((Vector) built.objects[3]).size(); n++) {
                    GameSession group = (GameSession) ((Vector) built.objects[3]).elementAt(n);
                    GameSession pair = ActorStateUpdater.createNode(6, 9, source);
                    group.objects[0] = pair;
                }
                for (int n = 0; n < ((Vector) built.objects[3]).size(); n++) {
                    GameSession group = (GameSession) ((Vector) built.objects[3]).elementAt(n);
                    GameSession pair = ActorStateUpdater.createNode(FrameReleaser.getValue(group), ActorStateUpdater.getValue(group), source);
                    group.objects[1] = pair;
                }
                // source.ints[0] picks how the group operands are adjusted. In mode 0, kind 1 gets
                // 1 and kind 3 gets 3; in mode 1, every entry's state is set to 1, kind 1 gets 3
                // and kind 2 gets 1.
                if (source.ints[0] == 0) {
                    Vector groups = (Vector)built.objects[3];
                    int size = groups.size();
                    for (int n = 0; n < size; n++) {
                        GameSession group = (GameSession) groups.elementAt(n);

                        if (CodeEmitter.getKind(group) == 1) {
                            CodeEmitter.setOperand2(1, group);
                        } else if (CodeEmitter.getKind(group) == 3) {
                            CodeEmitter.setOperand2(3, group);
                        }
                    }
                } else if (source.ints[0] == 1) {
                    Vector groups = (Vector)built.objects[3];
                    int size = groups.size();
                    for (int n = 0; n < size; n++) {
                        GameSession group = (GameSession) groups.elementAt(n);

                        Vector entries = (Vector) group.objects[2];
                        int size1 = entries.size();
                        for (int k = 0; k < size1; k++) {
                            ((GameSession) entries.elementAt(k)).state = (short)1;
                        }
                        if (CodeEmitter.getKind(group) == 1) {
                            CodeEmitter.setOperand2(3, group);
                        } else if (CodeEmitter.getKind(group) == 2) {
                            CodeEmitter.setOperand2(1, group);
                        }
                    }
                } else {
                    // Any other mode swaps values: each group in turn exchanges its FrameReleaser
                    // value with that of a group picked by nextRandom modulo the group count, so
                    // the final layout depends on the random sequence.
                    Vector groups = (Vector)built.objects[3];
                    for (int n = 0; n < groups.size(); n++) {
                        int swapped = FrameReleaser.getValue((GameSession) groups.elementAt(n));
                        int other = FrameReleaser.nextRandom(false) % groups.size();


                        GameSession group = (GameSession) groups.elementAt(n);
                        CodeEmitter.setOperand2(FrameReleaser.getValue((GameSession) groups.elementAt(other)), group);
                        CodeEmitter.setOperand2(swapped, (GameSession) groups.elementAt(other));
                    }
                }
                // In modes 2, 3 and 4, the board kind is taken from a group whose value is not 6.
                // In every other mode it is copied from the grid's ints[1].
                if (source.ints[0] == 2 || source.ints[0] == 3 || source.ints[0] == 4) {
                    int kind = -1;
                    int size = ((Vector)built.objects[3]).size();
                    int at = FrameReleaser.nextRandom(false) % size;

                    // pick the kind of the next group, starting at a random place, whose value is not 6
                    while (kind == -1) {
                        // The index is moved before the test, so the first group checked is the
                        // one after the random start, and the search wraps around modulo the group
                        // count.
                        at = (at + 1) % size;
                        if (FrameReleaser.getValue((GameSession) ((Vector)built.objects[3]).elementAt(at)) != 6) {
                            kind = CodeEmitter.getKind((GameSession) ((Vector)built.objects[3]).elementAt(at));
                        }
                    }

                    built.ints[1] = kind;
                    FrameReleaser.getCurrent(built);
                } else {
                    built.ints[1] = ((GameSession)built.objects[0]).ints[1];
                    FrameReleaser.getCurrent(built);
                }
                // The delay on FrameReleaser's current node for the board is set to 1 after the
                // kind is chosen and before the frame is set up.
                FrameReleaser.getCurrent(built).delay = (short)1;
                for (int n = 0; n < ((Vector)built.objects[2]).size(); n++) {
                    GameSession sprite = (GameSession) ((Vector)built.objects[2]).elementAt(n);
                    // In a sprite with two parts, each part's child found by the part's value has
                    // ints[0] and ints[3] set to that part's index, 0 or 1.
                    if (getCounter(sprite) == 2) {
                        GameSession[] parts = (GameSession[])sprite.objects[0];
                        for (int k = 0; k < 2; k++) {
                            ActorStateUpdater.findChildById(FrameReleaser.getValue(parts[k]), sprite).ints[0] = k;
                            ActorStateUpdater.findChildById(FrameReleaser.getValue(parts[k]), sprite).ints[3] = k;
                        }
                    }
                }
                // initFrame receives the finished board, the template and the stage. Only after
                // this do the held check and the apply command act on the stage.
                CodeEmitter.initFrame(built, templateCopy, stage);
                GameSession child = FrameReleaser.getChildNode(3, (GameSession) ((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[5]).objects[0]);
                // A held child is decoded into the stage and followed by command 24; without a
                // held child the stage gets command 17 instead.
                if (CodeEmitter.isHeld(child)) {
                    FrameReleaser.decodeNode(child, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    CodeEmitter.apply(24, 0, 0, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                } else {
                    CodeEmitter.apply(17, 0, 0, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                }
                // The stage's stack value sets the next state: 6 leads to state 3, 0 to state 5, 7
                // to state 7, and any other value to state 4.
                if (CodeEmitter.getStackValue(stage) == 6) {
                    session.ints[0] = 3;
                    break;
                } else if (CodeEmitter.getStackValue(stage) == 0) {
                    session.ints[0] = 5;
                    break;
                } else if (CodeEmitter.getStackValue(stage) == 7) {
                    session.ints[0] = 7;
                    break;
                } else {
                    session.ints[0] = 4;
                    break;
                }
            }
            // State 3 lasts for one call: it sends command 16 to the stage and moves on to state
            // 4.
            case 3:
                session.ints[0] = 4;
                CodeEmitter.apply(16, 0, 0, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                break;
            case 4:
                // Event 7 clears both fields of the piece state. Because 7 matches none of the
                // tests below, it then also resets the session.
                if (event == 7) {
                    GameSession pieceState = (GameSession)session.objects[1];
                    pieceState.ints[0] = -1;
                    pieceState.ints[1] = -1;
                }
                // Events 8, 10 and 11 lead to states 6, 5 and 7; 10 and 11 also send commands 1
                // and 20 to the stage.
                if (event == 8) {
                    session.ints[0] = 6;
                    break;
                } else if (event == 10) {
                    session.ints[0] = 5;
                    CodeEmitter.apply(1, 0, 0, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    break;
                } else if (event == 11) {
                    session.ints[0] = 7;
                    CodeEmitter.apply(20, 0, 0, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    break;
                } else if (event == 9 || event == 10) {
                } else {
                    ActorStateUpdater.reset(session);
                    break;
                }
            case 5:
                // State 5 reacts only to event 11, which moves it to state 7 with command 20; it
                // ignores every other event.
                if (event == 11) {
                    session.ints[0] = 7;
                    CodeEmitter.apply(20, 0, 0, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    break;
                }
                break;
            case 6:
                // Here the twelve-counter total is read from the node at objects[13] of the
                // current emitter's objects[10]. A total of zero or below resets the session and
                // clears the piece state; a positive total returns to state 1 after command 0 and
                // a refresh.
                if (CodeEmitter.sumFirstTwelve((int[])((GameSession) ((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[13]).objects[1]).objects[2]) <= 0) {
                    CodeEmitter.refreshState();
                    ActorStateUpdater.reset(session);
                    GameSession pieceState = (GameSession)session.objects[1];
                    pieceState.ints[0] = -1;
                    pieceState.ints[1] = -1;
                } else {
                    session.ints[0] = 1;
                    CodeEmitter.apply(0, 0, 0, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    CodeEmitter.refreshView((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    CodeEmitter.refreshState();
                    ActorStateUpdater.flushPending(session);
                }
                break;
            case 7:
                // Only event 7 ends state 7: it sends command 2, refreshes the view and state,
                // flushes pending work, clears the piece state and returns the session to state 0.
                if (event == 7) {
                    CodeEmitter.apply(2, 0, 0, (GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    CodeEmitter.refreshView((GameSession) ((GameSession) CodeEmitter.getCurrent().objects[10]).objects[12]);
                    CodeEmitter.refreshState();
                    ActorStateUpdater.flushPending(session);
                    GameSession pieceState = (GameSession)session.objects[1];
                    pieceState.ints[0] = -1;
                    pieceState.ints[1] = -1;
                    session.ints[0] = 0;
                    break;
                }
                break;
        }
    }

    /**
     * Cells are stored three ints apart and only the first int of each triple is written, so index
     * 2 writes element 6.
     */
    public static void setCell(GameSession s, int index, int value) {
        ((int[])s.objects[0])[(index * 3) + 0] = value;
    }

}
