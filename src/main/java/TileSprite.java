/**
 * A sprite drawn from tiles: a highlight, a scroll bar or a frame on a screen. Its tiles are art,
 * which is blank, so it draws nothing and keeps its place and size (the BaseSprite part).
 */
public final class TileSprite extends BaseSprite {
    /** The tiles it is drawn from (SpriteUtil.getDefaultTiles: a frame's nine). */
    public short[] tiles;

    /** The order its tiles are drawn in. */
    public short[] order;

    public static TileSprite cast(Object o) {
        return (TileSprite) o;
    }

    public final void setTiles(short[] tiles) {
        this.tiles = tiles;
        this.invalidate();
    }

    public final void setOrder(short[] order) {
        this.order = order;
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
