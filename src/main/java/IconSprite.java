import javax.microedition.lcdui.Graphics;

/**
 * A sprite that draws the picture of its IconSet with its top left corner at the sprite's.
 */
public final class IconSprite extends BaseSprite {
    public IconSet icons;

    public static IconSprite cast(Object o) {
        return (IconSprite) o;
    }

    public final void setIcons(IconSet icons) {
        this.icons = icons;
        this.invalidate();
    }

    public final void render(Renderer renderer) {
        if (this.icons != null) {
            renderer.graphics.drawImage(this.icons.image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
        }
        super.render(renderer);
    }

    /** The sprite part, then the IconSet or none. */
    public final void readFrom(DataReader reader) {
        super.readFrom(reader);
        this.icons = IconSet.cast(reader.readObject((byte) 64, true, false));
    }
}
