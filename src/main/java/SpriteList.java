import java.util.Vector;

/**
 * Sprites in the order they were added, kept in a Vector.
 */
public final class SpriteList {
    public Vector items;

    public SpriteList(int capacity, int increment) {
        this.items = new Vector(capacity, increment);
    }

    public static int firstIndex() {
        return 0;
    }

    public final void add(BaseSprite sprite) {
        this.items.addElement(sprite);
    }

    public final BaseSprite get(int index) {
        return (BaseSprite) this.items.elementAt(index);
    }

    public final int size() {
        return this.items.size();
    }
}
