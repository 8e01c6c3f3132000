import javax.microedition.lcdui.Display;

/**
 * Starts the MIDlet clue once per test run in the MicroEmulator host, with no window and the
 * record store in memory, and hands out its canvas; then drives and reads it as the tests do.
 */
public final class Host {
    private static GameCanvas canvas;

    public static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "clue"});
            waitUntil(() -> GameCanvas.app != null && Display.getDisplay(GameCanvas.app).getCurrent() instanceof GameCanvas);
            canvas = (GameCanvas)Display.getDisplay(GameCanvas.app).getCurrent();
        }
        return canvas;
    }

    public interface Condition {
        boolean holds();
    }

    /** Waits up to five seconds for the condition, failing the test when it never holds. */
    public static void waitUntil(Condition condition) throws InterruptedException {
        for (int i = 0; i < 100; ++i) {
            synchronized (clue.lock) {
                if (condition.holds()) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the game never reached the expected state");
    }

    /** Shows the screen and waits until it is the screen on show. */
    public static void show(GameContext screen) throws Exception {
        synchronized (clue.lock) {
            App.getInstance().show(screen);
        }
        waitUntil(() -> App.getInstance().screen == screen);
    }

    /** Shows the start screen (32) and waits until it is shown. */
    public static void showStart() throws Exception {
        start();
        synchronized (clue.lock) {
            App.getInstance().show(32);
        }
        waitUntil(() -> App.getInstance().screen instanceof StartScene);
    }

    /** Presses and releases each key on the canvas. */
    public static void press(int... keys) throws Exception {
        for (int key : keys) {
            start().keyPressed(key);
            start().keyReleased(key);
        }
    }

    /** A press on the screen at (x, y) released at (x, toY): a tap where toY is y. */
    public static void drag(int x, int y, int toY) {
        synchronized (clue.lock) {
            App.getInstance().handleEvent((short) 9, (short) x, (short) y);
            App.getInstance().handleEvent((short) 11, (short) x, (short) toY);
        }
    }

    public static String text(Panel2 label) {
        return StringUtil.toJavaString(label.getText());
    }

    /** The value (0 to 2) of the last event the game queued. */
    public static int lastEvent(int value) {
        IntList events = App.getInstance().getSettings().events;
        return events.get(events.size - 3 + value);
    }

    /** The clip of a sound of the sound bank: its host Player is what the player hears. */
    public static MediaClip clip(int sound) {
        return ((MediaPlayerHolder)App.getInstance().getAudio().bank.sounds.data.get(SoundIds.indexOf(sound))).clip;
    }
}
