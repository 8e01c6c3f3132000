/**
 * A sprite drawn from tiles: a highlight, a scroll bar or a frame on a screen. The tiles are its
 * art, blank in this version, so it keeps only its place and size (the BaseSprite part).
 */
public final class TileSprite extends BaseSprite {
    public static TileSprite cast(Object o) {
        return (TileSprite) o;
    }
}
