import javax.microedition.lcdui.Graphics;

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

    /** Brings the sprite in front of its parent's other children. */
    public final void moveToTop() {
        this.parent.moveToLast(this);
    }

    public void render(Renderer renderer) {
        if (this.image != null) {
            Graphics g = renderer.graphics;
            int w = this.image.width;
            int h = this.image.height;
            int transform = this.mirrored ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : 0;
            if (this.tiled) {
                int clipX = g.getClipX();
                int clipY = g.getClipY();
                int clipW = g.getClipWidth();
                int clipH = g.getClipHeight();
                g.clipRect(this.x, this.y, this.width, this.height);
                for (int ty = this.y; ty < this.y + this.height; ty += h) {
                    for (int tx = this.x; tx < this.x + this.width; tx += w) {
                        g.drawRegion(this.image.image, 0, 0, w, h, transform, tx, ty, Graphics.TOP | Graphics.LEFT);
                    }
                }
                g.setClip(clipX, clipY, clipW, clipH);
            } else {
                int column = (this.anchor - 1) % 3;
                int row = (this.anchor - 1) / 3;
                g.drawRegion(this.image.image, 0, 0, w, h, transform, this.x + (this.width - w) * column / 2,
                        this.y + (this.height - h) * row / 2, Graphics.TOP | Graphics.LEFT);
            }
        }
        super.render(renderer);
    }

    /** The sprite part, then the IconSet or none, tiled and mirrored. */
    public void readFrom(DataReader reader) {
        super.readFrom(reader);
        this.image = IconSet.cast(reader.readObject((byte) 64, true, false));
        this.tiled = reader.readBoolean();
        this.mirrored = reader.readBoolean();
    }
}
