/**
 * A sprite drawn from tiles: a highlight, a scroll bar or a frame on a screen. The tiles are its
 * art, blank in this version, so it keeps only its place and size (the BaseSprite part).
 */
public final class TileSprite extends BaseSprite {
    /** The tiles it is drawn from (SpriteUtil.getDefaultTiles: a frame's nine). */
    public short[] tiles;

    public static TileSprite cast(Object o) {
        return (TileSprite) o;
    }

    public final void setTiles(short[] tiles) {
        this.tiles = tiles;
        this.invalidate();
    }
}
