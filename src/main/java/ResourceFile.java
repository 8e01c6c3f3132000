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

    /** An element that is a number (type 92). */
    public final int getInt(int index) {
        return ((Integer) this.elements[index]).intValue();
    }
}
