import javax.microedition.lcdui.Display;

/**
 * Starts the MIDlet clue once per test run in the MicroEmulator host, with no window and the
 * record store in memory, and hands out its canvas.
 */
public final class Host {
    private static GameCanvas canvas;

    public static synchronized GameCanvas start() throws Exception {
        if (canvas == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "clue"});
            waitUntil(new Condition() {
                public boolean holds() {
                    return GameCanvas.app != null && Display.getDisplay(GameCanvas.app).getCurrent() instanceof GameCanvas;
                }
            });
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
}
