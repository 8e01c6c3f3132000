/**
 * The elements of a loaded resource pack, by index.
 */
public final class ResourceFile {
    public Object[] elements;

    public ResourceFile(int count) {
        this.elements = new Object[count];
    }

    public final Object get(int index) {
        return this.elements[index];
    }

    /** Element index as an int (a type-92 element). */
    public final int getInt(int index) {
        return ((Integer)this.elements[index]).intValue();
    }
}
