/**
 * Static helpers that read and update Node objects, choosing behaviour by node.type. Some types
 * (183, 55, 4) act as wrappers and are followed into a child node; other methods write value or
 * flag slots and then call into NodeRules, NodeState or NodeTree. The static field activeState is
 * the node whose third child getChild creates lazily. Each helper reads fixed positions in a
 * node's values, flags and children arrays, so those arrays must be long enough and hold the
 * expected element types there.
 */
public final class BoardView {

    public static clue hint;
    public static short[] flags;
    public static short mode;
    public static clue currentClue;
    public static int count;
    public static int[] counters;
    public static Node current;
    public static Node activeState;
    public static Object lock;
    public static short cellHeight;
    public static boolean ready;

    private static void advance(Node node, Node first, Node second) {
        // Kind 0 sets values[5] to 1; kind 1 sets it to 2 and links first and second as children
        // only when allMatch holds; other kinds change nothing.
        int kind = NodeState.getKind(node);
        if(kind == 0) {
            node.values[5] = 1;
            return;
        }
        if(kind == 1) {
            node.values[5] = 2;
            if(NodeState.allMatch(node, first, second)) {
                NodeTree.assignChildren(node, first, second);
            }
        }

    }

    public static int getMark(Node node) {
        // Type 183 recurses into children[3]; otherwise negatives in values[1] become 0, so -3
        // gives 0 and 7 gives 7.
        return node.type != 183?(node.values[1] < 0?0:node.values[1]):getMark((Node)node.children[3]);
    }

    public static boolean isMarked(int index, Node node) {
        // Type 55 unwraps children[1] recursively; other types are true when the int array in
        // children[0] holds 5 at index.
        if(node.type != 55) {
            return ((int[])node.children[0])[index] == 5;
        } else {
            Node inner = (Node)node.children[1];
            return isMarked(index, inner);
        }
    }

    public static int getCounter(Node node) {
        int counter;
        // Every case reads values[0], so the type does not change the result.
        switch(node.type) {
        case 32:
            counter = node.values[0];
            break;
        case 33:
            counter = node.values[0];
            break;
        default:
            counter = node.values[0];
        }

        return counter;
    }

    public static void setLevel(short level, Node node) {
        // Clamp to 0..255
        short clamped = level > 255?255:level;
        clamped = clamped >= 0?clamped:0;
        // Example: 300 stores 255 and -4 stores 0; computeLevel runs after the clamped value is
        // written.
        node.value = clamped;
        node.level = NodeRules.computeLevel(node);

        // Only the first Node in children[1] is refreshed.
        for(int i = 0; i < 1; ++i) {
            refresh(((Node[])node.children[1])[i]);
        }

    }

    public static boolean checkCondition(int index, boolean flag, Node node) {
        // Types 121 and 19 return false without searching when flags[2] is nonzero.
        return node.type != 121 && node.type != 19?NodeRules.findBestMove(index, flag, node):(node.flags[2] != 0?false:NodeRules.findBestMove(index, flag, node));
    }

    public static boolean isSet(int index, Node node) {
        return node.type != 22?NodeRules.checkSlot(index, node):NodeRules.checkSlot(index, node);
    }

    public static void setFlags(boolean enabled, Node node) {
        node.flags[0] = (short)(enabled?1:0);
        node.flags[1] = (short)(enabled?1:0);
    }

    public static Node getChild() {
        Node state = activeState;
        // Created on the first call and reused afterwards; activeState must be non-null.
        if((Node)state.children[2] == null) {
            Node child = new Node(222);
            state.children[2] = child;
        }

        return (Node)state.children[2];
    }

    public static boolean validateSlots(short[] slots, Node node) {
        // A nonzero changed on children[12] short-circuits, so acceptsSlots runs only when that
        // child is unchanged.
        return ((Node)node.children[12]).changed != 0 || NodeRules.acceptsSlots(slots, node);
    }

    public static boolean hasPending(Node node) {
        return (Node)node.children[0] == null && (isComplete(node) || (Node)node.children[3] != null);
    }

    public static void updateState(boolean enabled, Node node) {
        // Marks the node as changed when the value differs or a change is already pending
        node.changed = node.value == (enabled?1:0) && node.changed == 0?(short)0:(short)1;
        node.value = (short)(enabled?1:0);
    }

    // Maps codes 41..52 to indices 0..11, anything else to -1
    private static int toIndex(int code) {
        int index = -1;
        // Each index equals code minus 41.
        switch(code) {
        case 41:
            index = 0;
            break;
        case 42:
            index = 1;
            break;
        case 43:
            index = 2;
            break;
        case 44:
            index = 3;
            break;
        case 45:
            index = 4;
            break;
        case 46:
            index = 5;
            break;
        case 47:
            index = 6;
            break;
        case 48:
            index = 7;
            break;
        case 49:
            index = 8;
            break;
        case 50:
            index = 9;
            break;
        case 51:
            index = 10;
            break;
        case 52:
            index = 11;
        }

        return index;
    }

    public static void scanUntilStop(Node node) {
        int result;
        do {
            // values[0] is incremented before each lookup, so the start position is skipped;
            // values[1] records where -127 or -123 stopped the scan.
            int[] values = node.values;
            int next = node.values[0] + 1;
            values[0] = next;
            result = NodeState.getLookup(next, node);
        } while(result != -127 && result != -123);

        node.values[1] = node.values[0];
    }

    public static boolean isActive(Node node) {
        if(node.type != 4) {
            // changed is read between acquireLock and decrementCounter.
            NodeState.acquireLock();
            short changed = node.changed;
            NodeState.decrementCounter();
            return changed != 0;
        } else {
            return isActive((Node)node.children[0]);
        }
    }

    public static Item lookup(int index) {
        Node node = makeNode(-2128019298);
        // The item is taken before updateChildren runs on the new node.
        Item item = (Item)NodeTree.nextItem(index, (Node)node.children[0]);
        NodeTree.updateChildren(node);
        return item;
    }

    public static boolean isEnabled(Node node) {
        return node.type != 100?node.value != 0:(Node)node.children[0] != null;
    }

    public static void flush(Node node) {
        // Both nodes stop media before switchTo receives a null array.
        NodeRules.stopMedia(NodeState.getSharedNode());
        NodeRules.stopMedia((Node)node.children[0]);
        NodeState.switchTo((int[])null, (Node)node.children[0]);
    }
}
