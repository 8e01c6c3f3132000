/**
 * Owns the one Renderer and the screen's viewport, and draws a frame: it clears the viewport and
 * renders the running engine's view.
 */
public final class RenderSystem {
    private static final Renderer renderer = new Renderer();
    private static final short[] viewport = new short[4];

    public static Object getRenderer() {
        return renderer;
    }

    public static short[] getViewport() {
        return viewport;
    }

    /** Sets the viewport to the whole screen of the given size. */
    public static void setSize(int width, int height) {
        viewport[2] = (short)width;
        viewport[3] = (short)height;
    }

    public static void render() {
        renderer.graphics.setClip(renderer.viewX, renderer.viewY, renderer.viewWidth, renderer.viewHeight);
        renderer.graphics.setColor(0);
        renderer.graphics.fillRect(renderer.viewX, renderer.viewY, renderer.viewWidth, renderer.viewHeight);
        Engine engine = clue.current;
        if (engine != null && engine.view != null && engine.view.visible) {
            engine.view.render(renderer);
        }
    }
}
