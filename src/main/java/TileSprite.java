/**
 * A sprite drawn from tiles: a highlight, a scroll bar or a frame on a screen. Its tiles are art,
 * which is blank, so it draws nothing and keeps its place and size (the BaseSprite part).
 */
public final class TileSprite extends BaseSprite {
    public static TileSprite cast(Object o) {
        return (TileSprite) o;
    }

    public final void setTiles(short[] tiles) {
    }

    public final void setOrder(short[] order) {
    }

    /** Shows it in front of its parent's other children. */
    public final void activate() {
        this.setVisible(true);
        this.parent.moveToLast(this);
    }

    public final void deactivate() {
        this.setVisible(false);
    }
}
