/**
 * A sprite that draws a picture (an IconSet) in its bounds: once, placed by its anchor, or tiled
 * over the whole bounds; mirrored flips it left to right.
 */
public class Sprite extends BaseSprite {
    public IconSet image;
    public boolean tiled;
    public boolean mirrored;
    /**
     * Where the picture sits in the bounds, as on a phone keypad: 1 top left, 2 top centre, 3 top
     * right, 4 to 6 the middle row, 7 to 9 the bottom row (LayoutUtils.applyAlignment sets it).
     */
    public int anchor = 1;

    public static Sprite cast(Object o) {
        return (Sprite) o;
    }

    public final void setImage(IconSet image) {
        this.image = image;
        this.invalidate();
    }

    public final void setTiled(boolean tiled) {
        this.tiled = tiled;
        this.invalidate();
    }

    public void render(Renderer renderer) {
        if (this.image != null) {
            short w = this.image.width;
            short h = this.image.height;
            int flags = DrawFlags.withSlot(0, DrawFlags.modeFor(this.mirrored, false));
            if (this.tiled) {
                renderer.drawRegionClipped(this.image, w, h, (short) 0, (short) 0, (short) 0, (short) 0, w, h, this.x, this.y,
                        this.width, this.height, DrawFlags.buildFlags(flags, true, true));
            } else {
                int column = (this.anchor - 1) % 3;
                int row = (this.anchor - 1) / 3;
                renderer.drawRegion(this.image, (short) (this.x + (this.width - w) * column / 2),
                        (short) (this.y + (this.height - h) * row / 2), (short) 0, (short) 0, w, h, flags);
            }
        }
    }

    /** The sprite part, then the IconSet or none, tiled and mirrored. */
    public void readFrom(DataReader reader) {
        super.readFrom(reader);
        this.image = IconSet.cast(reader.readObject((byte) 64, true, false));
        this.tiled = reader.readBoolean();
        this.mirrored = reader.readBoolean();
    }
}
