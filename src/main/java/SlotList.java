import java.util.Vector;

/**
 * The slots of a SaveState in the order they were added.
 */
public final class SlotList {
    private final Vector items = new Vector();

    public final Slot get(int index) {
        return (Slot)this.items.elementAt(index);
    }

    public final void add(Slot slot) {
        this.items.addElement(slot);
    }

    public final int size() {
        return this.items.size();
    }

    public final void clear() {
        this.items.removeAllElements();
    }
}
