/*
 * Keeps IdSet entries in insertion order in a Vector and supports adding, reading by position,
 * counting and clearing them.
 */
import java.util.Vector;

// List of IdSet entries backed by a Vector
public final class ObjectList {

    public Vector items;

    public ObjectList() {
        // The public constructor starts with room for 10 entries; the Vector grows as more are
        // added.
        this(10);
    }

    private ObjectList(int capacity) {
        this.items = new Vector(capacity);
    }

    // Entry at the given position
    public final IdSet getAt(int index) {
        // elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus 1.
        return (IdSet)this.items.elementAt(index);
    }

    public final void add(IdSet entry) {
        this.items.addElement(entry);
    }

    // Number of entries
    public final int size() {
        return this.items.size();
    }

    // Remove all entries
    public final void clear() {
        this.items.removeAllElements();
    }
}
