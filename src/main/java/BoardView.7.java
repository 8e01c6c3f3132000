/**
 * Routes setup, key input and events for GameSession nodes by switching on each node's mode code,
 * with the real work done in GameUi, GameLogic and GameState. initNode prepares a node according
 * to its mode. handleKey offers a key to a node and, for several modes, to child nodes held in its
 * objects array. dispatchEvent walks an event up the chain of objects[1] links, and at each level
 * falls back to handleEvent, which also changes the screen stack kept in the root node's
 * objects[5] and shorts[7]. setTexts resizes a framed text box around a new label's height.
 */
public final class BoardView {
    public static clue currentClue;
    public static Object context;
    public static short[] shortTable;
    public static short baseValue;
    public static short stepValue;
    public static clue nextClue;
    public static boolean pending;
    public static int[] counters;
    public static GameSession rootNode;
    public static GameSession focusNode;
    public static int counter;
    public static int[] indices;
    public static short[] offsets;
    /**
     * This is the one field given an initial value; the other fields start at null, zero or false
     * by Java defaults.
     */
    public static boolean enabled = true;
    public static GameSession lastNode;
    public static int[] values;

    // Sets up a node according to its type code.
    public static void initNode(GameSession node) {
        short type = node.mode;
        // The nested inequality tests act as a chain. Modes 58, 123, 186, 153, 82, 200, 83, 13 and
        // 216 each reach their own block after the closing braces below, mode 186 does nothing,
        // and any other mode takes the innermost block.
        if (type != 58) {
            if (type != 123) {
                if (type != 186) {
                    if (type != 153) {
                        if (type != 82) {
                            if (type != 200) {
                                if (type != 83) {
                                    if (type != 13) {
                                        if (type != 216) {
                                            // Any other mode: resource 11 of the node is loaded
                                            // into a buffer and filled by readEntry up to a limit.
                                            // That limit comes through getAlternate from the node
                                            // at root.objects[10].objects[12]. The result goes to
                                            // the objects[3] child and the node is then updated.
                                            TextBuffer text = new TextBuffer(GameUi.loadResourceFrom(11, node));
                                            int limit = GameUi.getLimit(GameLogic.getAlternate((GameSession) ((GameSession) GameLogic.getRoot().objects[10]).objects[12]));
                                            // The loop body is empty; readEntry does the work, and
                                            // its boolean result alone ends the loop.
                                            while (GameLogic.readEntry(text, limit)) {}
                                            GameUi.applyResource(text, (GameSession) node.objects[3]);
                                            GameUi.update(node);
                                            return;
                                        }
                                        // Mode 216: clearing status and the node comes first, so
                                        // ints[1] is set to 3 only after clearNode has run and
                                        // just before GameUi.reset.
                                        node.status = 0;
                                        clearNode(node);
                                        node.ints[1] = 3;
                                        GameUi.reset(node);
                                        return;
                                    }
                                    // Mode 13: the objects[6] child is shown only while its value
                                    // is set and refreshValue runs. It is hidden again before
                                    // returning, so it always ends hidden.
                                    GameUi.setVisible(true, (GameSession) node.objects[6]);
                                    GameSession valueNode = (GameSession) node.objects[6];
                                    GameUi.setValue(GameLogic.getValue(resolve((GameSession) ((GameSession) GameLogic.getRoot().objects[10]).objects[12])), valueNode);
                                    GameState.refreshValue(node);
                                    GameUi.setVisible(false, (GameSession) node.objects[6]);
                                    return;
                                }
                                // Mode 83: for i = 0, 1, 2 the children 2i+1 and 2i+2 of
                                // panel.objects[2] are shown, which covers children 1 through 6.
                                GameSession panel = (GameSession) node.objects[5];
                                for (int i = 0; i < 3; i++) {
                                    GameUi.setVisible(true, GameUi.getChild(2 * i + 2, (GameSession) panel.objects[2]));
                                    GameUi.setVisible(true, GameUi.getChild(2 * i + 1, (GameSession) panel.objects[2]));
                                }
                                GameSession slots = (GameSession) node.objects[5];
                                // retained and selection are cleared. Then, for slots 0, 1 and 2
                                // in turn, the matching entry of the objects[7] int array is set
                                // to 1 and setSlot assigns 2, 91 and 92 respectively.
                                slots.retained = 0;
                                slots.selection = 0;
                                ((int[]) ((GameSession) node.objects[5]).objects[7])[0] = 1;
                                GameLogic.setSlot(0, 2, (GameSession) node.objects[5]);
                                ((int[]) ((GameSession) node.objects[5]).objects[7])[1] = 1;
                                GameLogic.setSlot(1, 91, (GameSession) node.objects[5]);
                                ((int[]) ((GameSession) node.objects[5]).objects[7])[2] = 1;
                                GameLogic.setSlot(2, 92, (GameSession) node.objects[5]);
                                // Resource 98 becomes the content of the objects[3] child.
                                GameSession output = (GameSession) node.objects[3];
                                GameUi.applyResource(GameUi.getResource(98), output);
                                return;
                            }
                            // Mode 200 needs nothing but a GameLogic refresh.
                            GameLogic.refresh(node);
                            return;
                        }
                        ((int[]) node.objects[0])[0] = 1;
                        ((int[]) node.objects[0])[1] = 1;
                        ((int[]) node.objects[0])[2] = 1;
                        ((int[]) node.objects[0])[3] = 1;
                        ((int[]) node.objects[0])[4] = 1;
                        ((int[]) node.objects[0])[5] = 1;
                        ((int[]) node.objects[0])[6] = -1;
                        // Mode 82 has just set entries 0 to 5 of the objects[0] int array to 1 and
                        // entry 6 to -1; ints[0] is set to 6, matching those six entries.
                        node.ints[0] = 6;
                        return;
                    }
                    // Mode 153 follows the fallback path with two differences. The limit comes
                    // from resolve instead of getAlternate, and GameUi.update is not called.
                    TextBuffer text = new TextBuffer(GameUi.loadResourceFrom(11, node));
                    int limit = GameUi.getLimit(resolve((GameSession) ((GameSession) GameLogic.getRoot().objects[10]).objects[12]));
                    while (GameLogic.readEntry(text, limit)) {}
                    GameUi.applyResource(text, (GameSession) node.objects[3]);
                    return;
                }
                return;
            }
            // Mode 123: resource 10 is read by readNext up to a value resolved from
            // root.objects[10].objects[12]. The result is applied to objects[3], and the
            // objects[1] child is then flagged.
            TextBuffer text = new TextBuffer(GameUi.loadResourceFrom(10, node));
            int value = GameLogic.getValue(resolve((GameSession) ((GameSession) GameLogic.getRoot().objects[10]).objects[12]));
            while (readNext(text, value)) {}
            GameUi.applyResource(text, (GameSession) node.objects[3]);
            setFlag(true, (GameSession) node.objects[1]);
            return;
        }
        // Mode 58: a temporary reader node shares the node's objects[1] entry. The integers read
        // from it fill ints[0] and the objects[2] array.
        GameSession reader = new GameSession(36);
        reader.objects[1] = (GameSession) node.objects[1];
        // This first value is read but not kept.
        GameLogic.readInt(reader);
        // ints[0] is zeroed before the second read, so if that read throws, ints[0] is left at 0
        // rather than its old value.
        node.ints[0] = 0;
        int first = GameLogic.readInt(reader);
        node.ints[0] = first;
        // The array gets count + 1 slots but only indices 0 to count-1 are filled. For count 3,
        // indices 0 to 2 hold the values read and index 3 stays 0. A count of -1 gives an empty
        // array, and a count below -1 makes the allocation throw NegativeArraySizeException.
        short count = GameUi.readShort(reader);
        node.objects[2] = new int[count + 1];
        for (int i = 0; i < count; i++) {
            int entry = GameLogic.readInt(reader);
            ((int[]) node.objects[2])[i] = entry;
        }
    }

    /**
     * Returns true when the key is consumed by this node or by a child it forwards to. Modes not
     * listed in the switch return false.
     */
    public static boolean handleKey(int key, GameSession node) {
        switch (node.mode) {
            // Modes 5 and 168: the key reaches the objects[12] child only when that child's status
            // is nonzero. The && skips the recursive call otherwise, so false is returned without
            // the child seeing the key.
            case 5:
                {
                    int handledFlag;
                    if (((GameSession) node.objects[12]).status != 0 && handleKey(key, (GameSession) node.objects[12])) {
                        handledFlag = 1;
                    } else {
                        handledFlag = 0;
                    }
                    boolean handled;
                    if (handledFlag == 0) {
                        handled = false;
                    } else {
                        handled = true;
                    }
                    return handled;
                }
            case 14:
                {
                    boolean handled = false;
                    // Mode 14: only while objects[21].ints[1] is 3 are the children offered the
                    // key. They are tried in order: objects[12] (only with nonzero status), then
                    // objects[21], then objects[13]. The first one that consumes the key stops the
                    // sequence.
                    if (((GameSession) node.objects[21]).ints[1] == 3) {
                        boolean childHandled;
                        if (((GameSession) node.objects[12]).status != 0 && handleKey(key, (GameSession) node.objects[12])) {
                            childHandled = true;
                        } else {
                            childHandled = false;
                        }
                        handled = childHandled;
                        if (!childHandled) {
                            handled = handleKey(key, (GameSession) node.objects[21]);
                        }
                        if (!handled) {
                            handled = handleKey(key, (GameSession) node.objects[13]);
                        }
                    }
                    // handled is still false here whenever objects[21].ints[1] is not 3, so
                    // GameLogic.handleDefaultKey still gets the key in that case.
                    if (!handled && !GameLogic.handleDefaultKey(key, node)) {
                        return false;
                    }
                    return true;
                }
            case 38:
                // Mode 38 reacts only while active. Keys 1, 2, 3 and 4 pick element 1, 5, 7 and 3
                // of objects[1].objects[0]; for example key 3 picks element 7. Other keys leave
                // index at -1 and return false.
                if (GameState.isActive(node)) {
                    int index = -1;
                    switch (key) {
                        case 1:
                            index = 1;
                            break;
                        case 2:
                            index = 5;
                            break;
                        case 3:
                            index = 7;
                            break;
                        case 4:
                            index = 3;
                            break;
                        default:
                            break;
                    }
                    if (index != -1) {
                        GameSession item = (GameSession) GameState.getElement(index, (GameSession) ((GameSession) node.objects[1]).objects[0]);
                        // An element whose shorts[2] is 0 is ignored. Otherwise the result of
                        // activate, called with the element's owner id and the objects[0] node, is
                        // returned.
                        if (item.shorts[2] != 0) {
                            GameSession owner = (GameSession) node.objects[0];
                            return activate((int) getOwnerId(item), owner);
                        }
                    }
                }
                return false;
            case 61:
                {
                    boolean handled;
                    if (!handleKey(key, (GameSession) node.objects[17])) {
                        handled = false;
                    } else {
                        handled = true;
                    }
                    return handled;
                }
            case 63:
                {
                    boolean handled = false;
                    // Mode 63: while status is nonzero, keys 1, 2, 5 and 6 become event -121 with
                    // the key as arg, aimed at objects[5]. If that target has mode 224, key 5
                    // collapses it, while keys 1, 2 and 6 reach its switch, where -121 has no
                    // case, so false is returned.
                    if (node.status != 0 && (key == 1 || key == 2 || key == 5 || key == 6)) {
                        handled = handleEvent((GameSession) node.objects[2], -121, key, (GameSession) node.objects[5]);
                    }
                    return handled;
                }
            case 66:
                {
                    boolean handled;
                    if (!handleKey(key, (GameSession) node.objects[17])) {
                        handled = false;
                    } else {
                        handled = true;
                    }
                    return handled;
                }
            // These three modes never consume a key.
            case 92:
            case 96:
            case 128:
                return false;
            // These six modes use only the shared default key handling.
            case 115:
            case 116:
            case 120:
            case 137:
            case 184:
            case 201:
                return GameLogic.handleDefaultKey(key, node);
            case 123:
                {
                    // Mode 123: when objects[5].ints[0] is 0, keys 3 and 4 reset the scroll of
                    // objects[2] to 0. This happens before forwarding, and whether or not
                    // objects[5] then consumes the key.
                    if (((GameSession) node.objects[5]).ints[0] == 0) {
                        switch (key) {
                            case 3:
                            case 4:
                                setScroll(0, (GameSession) node.objects[2]);
                                break;
                            default:
                                break;
                        }
                    }
                    boolean handled;
                    if (!handleKey(key, (GameSession) node.objects[5])) {
                        handled = false;
                    } else {
                        handled = true;
                    }
                    return handled;
                }
            case 168:
                {
                    int handledFlag;
                    if (((GameSession) node.objects[12]).status != 0 && handleKey(key, (GameSession) node.objects[12])) {
                        handledFlag = 1;
                    } else {
                        handledFlag = 0;
                    }
                    boolean handled;
                    if (handledFlag == 0) {
                        handled = false;
                    } else {
                        handled = true;
                    }
                    return handled;
                }
            case 182:
                // Mode 182: while status is nonzero, keys 18 to 20 map to entries 0 to 2; key 19,
                // for example, picks entry 1. An entry is activated only if its flag in the
                // objects[3] boolean array is false, yet the key counts as consumed either way.
                if (node.status != 0) {
                    switch (key) {
                        case 18:
                        case 19:
                        case 20:
                            {
                                int index = key - 18;
                                if (!((boolean[]) node.objects[3])[index]) {
                                    GameSession owner = (GameSession) node.objects[0];
                                    activate((int) getOwnerId(GameLogic.getEntry(index, node)), owner);
                                }
                                return true;
                            }
                        default:
                            break;
                    }
                }
                return false;
            case 200:
                {
                    int phaseFlag;
                    // Mode 200 acts on keys only when the objects[0] node is not in phase 2 and
                    // has status 0.
                    if (GameLogic.getPhase((GameSession) node.objects[0]) == 2) {
                        phaseFlag = 1;
                    } else {
                        phaseFlag = 0;
                    }
                    if (phaseFlag == 0 && ((GameSession) node.objects[0]).status == 0) {
                        switch (key) {
                            case 3:
                            case 4:
                                {
                                    // The list is loaded before ints[4] is read. Key 4 moves
                                    // ints[4] up, capped at ints[1]-1, and key 3 moves it down,
                                    // floored at 0. With ints[1] = 5 and ints[4] = 4, key 4 gives
                                    // 5, which is capped back to 4. The refresh runs and true is
                                    // returned even when the index did not change.
                                    GameLogic.ensureLoaded((GameSession) node.objects[2]);
                                    GameSession list = (GameSession) node.objects[2];
                                    int direction;
                                    if (key == 4) {
                                        direction = 0;
                                    } else {
                                        direction = 1;
                                    }
                                    switch (direction) {
                                        case 0:
                                            list.ints[4] = list.ints[4] + 1;
                                            if (list.ints[4] >= list.ints[1]) {
                                                list.ints[4] = list.ints[1] - 1;
                                            }
                                            break;
                                        case 1:
                                            list.ints[4] = list.ints[4] - 1;
                                            if (list.ints[4] < 0) {
                                                list.ints[4] = 0;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    GameLogic.refresh(node);
                                    return true;
                                }
                            default:
                                break;
                        }
                    }
                    return false;
                }
            default:
                return false;
        }
    }

    /**
     * Recurses through objects[1] while the node has mode 55, and returns ints[7] of the first
     * node with any other mode.
     */
    public static int getOrder(GameSession node) {
        if (node.mode != 55) {
            return node.ints[7];
        }
        return getOrder((GameSession) node.objects[1]);
    }

    /**
     * Returns whether the event was consumed by target. Mode 224 handles expand and open events,
     * and mode 199 handles screen-stack events. Modes 37 and 209 go to GameState.handleEvent, mode
     * 209 after a selection step for event -124. Every other mode returns false.
     */
    public static boolean handleEvent(GameSession source, int event, int arg, GameSession target) {
        short type = target.mode;
        if (type != 224) {
            if (type != 37) {
                if (type != 209) {
                    if (type != 199) {
                        return false;
                    }
                    boolean handled;
                    switch (event) {
                        // -111 detaches the source node from its parent.
                        case -111:
                            GameLogic.setParent(null, source);
                            handled = true;
                            break;
                        case -110:
                            {
                                GameSession root = GameLogic.getRoot();
                                // The low byte of root.shorts[7] selects the closing strategy.
                                // With 1, the root's current screen in objects[5] is the one
                                // replaced. Otherwise target's own objects[4] link is used.
                                byte screenMode = (byte) root.shorts[7];
                                GameSession previous;
                                if (screenMode == 1) {
                                    previous = (GameSession) root.objects[5];
                                } else {
                                    previous = (GameSession) target.objects[4];
                                }
                                GameSession closing = previous;
                                GameSession parent = null;
                                if (previous != null) {
                                    // target inherits the previous screen's parent only when
                                    // target has none of its own.
                                    if ((GameSession) target.objects[1] == null) {
                                        parent = (GameSession) previous.objects[1];
                                    }
                                    // With mode 1 the old screen is sent -109 and target becomes
                                    // the root's current screen. With mode 2 the old screen is
                                    // detached. Other values leave it in place.
                                    if (screenMode == 1) {
                                        GameUi.postEvent(closing, -109, target);
                                        root.objects[5] = target;
                                    } else if (screenMode == 2) {
                                        GameLogic.setParent(null, closing);
                                    }
                                    if (parent != null) {
                                        GameLogic.setParent(parent, target);
                                    }
                                }
                                // These steps run even when no previous screen was found. Clearing
                                // shorts[7] at the end means the mode byte applies to this one
                                // transition.
                                root.ints[1] = 0;
                                GameLogic.setScreen(target, GameLogic.getRoot());
                                GameState.getCurrent().status = 1;
                                root.shorts[7] = 0;
                                handled = true;
                                break;
                            }
                        case -109:
                            {
                                GameSession next;
                                // Follows objects[4] links from source until target is reached, so
                                // target must lie on that chain. Each link is cleared before -111
                                // is posted, which takes the chain apart as it is walked.
                                for (GameSession screen = source; screen != target; screen = next) {
                                    next = (GameSession) screen.objects[4];
                                    screen.objects[4] = null;
                                    GameUi.postEvent(screen, -111, next);
                                }
                                handled = true;
                                break;
                            }
                        case -108:
                            // When target has a previous screen, target is detached and -108 is
                            // passed on to that previous screen through dispatchEvent.
                            if ((GameSession) target.objects[4] != null) {
                                GameLogic.setParent(null, target);
                                dispatchEvent(source, event, arg, (GameSession) target.objects[4]);
                            } else {
                                // Otherwise target is made the root's current screen after -109 is
                                // posted to the old current screen, and shorts[7] is reset.
                                GameSession root = GameLogic.getRoot();
                                GameUi.postEvent((GameSession) root.objects[5], -109, target);
                                root.objects[5] = target;
                                root.shorts[7] = 0;
                                GameSession currentRoot = GameLogic.getRoot();
                                GameSession screen = (GameSession) currentRoot.objects[5];
                                GameSession previous = (GameSession) screen.objects[4];
                                if (previous != null) {
                                    // Setting shorts[7] to 1 makes the -110 case take
                                    // root.objects[5] as the screen being replaced, with previous
                                    // as the -110 target.
                                    GameSession nextRoot = GameLogic.getRoot();
                                    nextRoot.shorts[7] = 1;
                                    GameLogic.setScreen(nextRoot, GameLogic.getRoot());
                                    GameState.onScreenChanged(GameState.getCurrent());
                                    dispatchEvent((GameSession) nextRoot.objects[5], -110, -3, previous);
                                } else {
                                    // With no previous screen, the root's current-screen slot is
                                    // emptied and that screen is detached.
                                    GameLogic.setScreen(currentRoot, GameLogic.getRoot());
                                    GameState.onScreenChanged(GameState.getCurrent());
                                    currentRoot.objects[5] = null;
                                    GameLogic.setParent(null, screen);
                                }
                            }
                            handled = true;
                            break;
                        default:
                            handled = false;
                            break;
                    }
                    return handled;
                }
                // Mode 209, event -124: the first of the ints[1] items that matches source is
                // selected. Bit 4 of the low byte of shorts[6] chooses toggling; shorts[6] = 5
                // gives 5 & 4 = 4, so toggle is true. -104 is then dispatched from target.
                // GameState.handleEvent runs afterwards in every case.
                if (-124 == event) {
                    for (int i = 0; i < target.ints[1]; i++) {
                        if (GameState.matches(source, getItem(i, target))) {
                            boolean toggle;
                            if (((byte) target.shorts[6] & 4) != 0) {
                                toggle = true;
                            } else {
                                toggle = false;
                            }
                            GameUi.select(i, toggle, target);
                            dispatchEvent(target, -104, arg, target);
                            break;
                        }
                    }
                }
                return GameState.handleEvent(source, event, arg, target);
            }
            return GameState.handleEvent(source, event, arg, target);
        }
        boolean handled;
        // Mode 224: events -121 to -119 with arg 5 set expansion, -121 collapsing and -120 or -119
        // expanding. With any other arg they fall to the switch, which has no case for them and
        // returns false.
        if (event >= -121 && event <= -119 && arg == 5) {
            boolean expanded;
            if (event != -121) {
                expanded = true;
            } else {
                expanded = false;
            }
            GameState.setExpanded(expanded, target);
            handled = true;
        } else {
            switch (event) {
                case -118:
                    // -118, -114 and -113 close the node only if shorts[3] is nonzero, then
                    // dispatch -125 with arg 3 from the node to itself; the event counts as
                    // handled either way.
                    if (target.shorts[3] != 0) {
                        GameState.setOpen(false, target);
                        dispatchEvent(target, -125, 3, target);
                    }
                    handled = true;
                    break;
                case -117:
                    // Collapses only when both shorts[2] and shorts[4] are nonzero.
                    if (target.shorts[2] != 0 && target.shorts[4] != 0) {
                        GameState.setExpanded(false, target);
                    }
                    handled = true;
                    break;
                case -116:
                case -115:
                    // When shorts[2] is nonzero, the state is set before the node expands.
                    if (target.shorts[2] != 0) {
                        GameState.setState(true, true, target);
                        GameState.setExpanded(true, target);
                    }
                    handled = true;
                    break;
                case -114:
                case -113:
                    if (target.shorts[3] != 0) {
                        GameState.setOpen(false, target);
                        dispatchEvent(target, -125, 3, target);
                    }
                    handled = true;
                    break;
                default:
                    handled = false;
                    break;
            }
        }
        return handled;
    }

    /**
     * Follows objects[0] links until a mode-224 node is reached and returns that node's shorts[7].
     * A mode-224 node returns its own value.
     */
    public static short getOwnerId(GameSession node) {
        if (node.mode != 224) {
            return getOwnerId((GameSession) node.objects[0]);
        }
        return node.shorts[7];
    }

    /**
     * Sets the label text and sizes the box from the label's line count. The label is child 4 of
     * the frame, and the frame is child 0 of objects[2].
     */
    public static void setTexts(TextBuffer text, TextBuffer first, TextBuffer second, TextBuffer third, GameSession node) {
        setFlag(true, node);
        GameSession frame = GameUi.getChild(0, (GameSession) node.objects[2]);
        GameSession label = GameUi.getChild(4, frame);
        int position = GameState.indexInParent(label);
        GameSession parent = (GameSession) label.objects[1];
        // The label is detached while its text and the frame sizes change, then reattached below.
        GameLogic.setParent(null, label);
        GameUi.setText(new TextBuffer(text), label);
        short lines = label.shorts[3];
        short spacing = decodeSpec(getExtentSpec(frame), GameUi.getExtentScale(frame))[1];
        // The height adds 2 + 2 to the lines times the line height; three lines of height 12 give
        // 40. The frame keeps its width and takes this height.
        int height = lines * GameState.getLineHeight(label) + 2 + 2;
        GameState.setSize(height, spacing, node);
        GameUi.setExtent(decodeSpec(getExtentSpec(frame), GameUi.getExtentScale(frame))[0], (short) height, frame);
        GameSession topLeft = GameUi.getChild(0, frame);
        GameSession topRight = GameUi.getChild(1, frame);
        GameSession bottomLeft = GameUi.getChild(2, frame);
        GameSession bottomRight = GameUi.getChild(3, frame);
        // The bottom corner pieces get the box height minus the height of the top piece above
        // them. The bottom-left piece is moved down by the top-left height, keeping its x.
        GameUi.setExtent(decodeSpec(getExtentSpec(bottomLeft), GameUi.getExtentScale(bottomLeft))[0], (short) (height - decodeSpec(getExtentSpec(topLeft), GameUi.getExtentScale(topLeft))[1]), bottomLeft);
        GameUi.setPlacement(decodeSpec(GameState.getPlacementSpec(bottomLeft), getPlacementScale(bottomLeft))[0], decodeSpec(getExtentSpec(topLeft), GameUi.getExtentScale(topLeft))[1], bottomLeft);
        GameUi.setExtent(decodeSpec(getExtentSpec(bottomRight), GameUi.getExtentScale(bottomRight))[0], (short) (height - decodeSpec(getExtentSpec(topRight), GameUi.getExtentScale(topRight))[1]), bottomRight);
        GameLogic.setParent(parent, label);
        // put the label back at its former position among its siblings
        if (position != -1 && position != GameLogic.childCount(parent) - 1) {
            // position is the index recorded before detaching, and -1 means none was found. With
            // four children and position 1, the label, which is not at index 3, is inserted before
            // the child now at index 1.
            insertBefore(label, GameUi.getChild(position, parent), parent);
        }
        // Centres the label vertically: a box height of 40 and a label height of 16 give a y of
        // 12.
        GameUi.setPlacement(decodeSpec(GameState.getPlacementSpec(label), getPlacementScale(label))[0], (short) ((height - decodeSpec(getExtentSpec(label), GameUi.getExtentScale(label))[1]) / 2), label);
        GameSession footer = GameUi.getChild(1, (GameSession) node.objects[2]);
        // The footer, child 1 of objects[2], is placed directly below the box at y = height.
        GameUi.setPlacement(decodeSpec(GameState.getPlacementSpec(footer), getPlacementScale(footer))[0], (short) height, footer);
        GameLogic.setText(0, first, node);
        GameLogic.setText(1, second, node);
        GameLogic.setText(2, third, node);
        // With retained nonzero, new TextBuffer objects built from the three texts are kept in
        // objects[3] to objects[5]. The old entries are nulled first.
        if (node.retained != 0) {
            node.objects[3] = null;
            node.objects[4] = null;
            node.objects[5] = null;
            TextBuffer firstCopy = new TextBuffer(first);
            node.objects[3] = firstCopy;
            TextBuffer secondCopy = new TextBuffer(second);
            node.objects[4] = secondCopy;
            TextBuffer thirdCopy = new TextBuffer(third);
            node.objects[5] = thirdCopy;
        }
        relayout(node);
    }

    public static short[] getValues(GameSession node) {
        // Mode 177 keeps its short array in objects[2]; every other mode keeps it in objects[1].
        if (node.mode != 177) {
            return (short[]) node.objects[1];
        }
        return (short[]) node.objects[2];
    }

    // Passes the event up the parent chain until some node handles it.
    public static void dispatchEvent(GameSession source, int event, int arg, GameSession node) {
        // At each node the mode-specific step runs first, then handleEvent for the same node. The
        // loop stops at the first true result, or when objects[1] is null, in which case the event
        // goes unhandled with no error.
        do {
            boolean handled;
            switch (node.mode) {
                case 3:
                    {
                        handled = false;
                        break;
                    }
                case 37:
                case 49:
                case 68:
                case 125:
                case 139:
                case 140:
                case 177:
                case 188:
                case 194:
                case 199:
                case 209:
                case 224:
                    // These modes do nothing in the first step and rely on handleEvent alone.
                    handled = false;
                    break;
                case 59:
                case 88:
                case 225:
                case 232:
                    // Before GameLogic handles the event, -104 coming from the objects[15] child
                    // invalidates objects[16] when that node exists.
                    if ((GameSession) node.objects[16] != null && source == (GameSession) node.objects[15] && -104 == event) {
                        GameUi.invalidate((GameSession) node.objects[16]);
                    }
                    handled = GameLogic.handleEvent(source, event, arg, node);
                    break;
                case 61:
                    {
                        if (event == -104) {
                            GameUi.invalidate((GameSession) node.objects[19]);
                        }
                        handled = GameLogic.handleEvent(source, event, arg, node);
                        break;
                    }
                case 85:
                    {
                        if (event == -104) {
                            GameLogic.resetSelection(node);
                        }
                        handled = GameLogic.handleEvent(source, event, arg, node);
                        break;
                    }
                case 136:
                    handled = GameLogic.handleEvent(source, event, arg, node);
                    // If GameLogic did not consume it, -128 with arg 1 from a mode-224 source sets
                    // the node's target to the node found by that source's owner id.
                    if (!handled && event == -128 && source instanceof GameSession && isType(source.mode, (short) 224) && arg == 1) {
                        GameLogic.setTarget(GameUi.findById((int) getOwnerId(source)), node);
                        handled = true;
                    }
                    break;
                case 137:
                    {
                        // Mode 137: -104 with objects[12] status 0 commits and refreshes.
                        // objects[17].ints[2] is then stored as a byte in the selection of
                        // root.objects[10].objects[12], so 200 becomes -56. GameLogic still
                        // handles the event afterwards.
                        if (event == -104 && ((GameSession) node.objects[12]).status == 0) {
                            GameUi.commit(node);
                            GameLogic.refresh(node);
                            GameUi.invalidate((GameSession) node.objects[16]);
                            ((GameSession) ((GameSession) GameLogic.getRoot().objects[10]).objects[12]).selection = (byte) ((GameSession) node.objects[17]).ints[2];
                        }
                        handled = GameLogic.handleEvent(source, event, arg, node);
                        break;
                    }
                case 147:
                    handled = false;
                    // Mode 147 consumes only event -49, by performing its action.
                    if (event == -49) {
                        performAction(node);
                        handled = true;
                    }
                    break;
                case 184:
                    {
                        int choiceApplied = 0;
                        // Mode 184: while objects[12] has status 0, the event is also offered to
                        // objects[18], whose result is ignored.
                        if (((GameSession) node.objects[12]).status == 0) {
                            handleEvent(source, event, arg, (GameSession) node.objects[18]);
                            // -104 from the objects[19] child applies that child's ints[2] as the
                            // choice and stores it, as a byte, in the status of
                            // root.objects[10].objects[12]. Any -104 reaching here invalidates
                            // objects[17] and counts as handled, skipping GameLogic.handleEvent.
                            if (event == -104) {
                                if (source == (GameSession) node.objects[19]) {
                                    GameLogic.setChoice(((GameSession) node.objects[19]).ints[2], node);
                                    GameLogic.applyChoice((GameSession) node.objects[18]);
                                    GameLogic.refresh(node);
                                    ((GameSession) ((GameSession) GameLogic.getRoot().objects[10]).objects[12]).status = (byte) ((GameSession) node.objects[19]).ints[2];
                                }
                                GameUi.invalidate((GameSession) node.objects[17]);
                                choiceApplied = 1;
                            }
                        }
                        if (choiceApplied == 0 && !GameLogic.handleEvent(source, event, arg, node)) {
                            handled = false;
                            break;
                        }
                        handled = true;
                        break;
                    }
                default:
                    handled = GameLogic.handleEvent(source, event, arg, node);
                    break;
            }
            if (handled) {
                return;
            }
            if (handleEvent(source, event, arg, node)) {
                return;
            }
        } while ((node = (GameSession) node.objects[1]) != null);
    }

    /**
     * Mode 19 gets 22 and every other mode gets 0.
     */
    public static short getPadding(GameSession node) {
        if (node.mode != 19) {
            return 0;
        }
        return 22;
    }
}
