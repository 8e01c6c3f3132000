import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: makes the engine through EngineFactory, shows a GameCanvas and runs the game loop.
 * The canvas posts its callbacks as events; the loop hands them on under lock (key press 1 and
 * release 2 through the canvas's key mapping to keys, pause 5 and resume 6 to the engine, all
 * others to its handleEvent), advances the engine and repaints, about 25 frames a second.
 */
public final class clue extends MIDlet implements Runnable {
    public static final Object lock = new Object();
    /** Receives the key actions. */
    public static Engine keys;
    /** The engine on show. */
    public static Engine current;
    public boolean paused;
    public boolean repaintRequested;
    public boolean exiting;
    private GameCanvas canvas;
    private Thread loop;
    private final long[] events = new long[32];
    private int eventCount;

    protected final void startApp() {
        if (this.canvas == null) {
            Engine engine = EngineFactory.newEngine();
            keys = engine;
            current = engine;
            GameCanvas.app = this;
            this.canvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(this.canvas);
        RenderSystem.setSize(this.canvas.getWidth(), this.canvas.getHeight());
        if (this.loop == null) {
            this.loop = new Thread(this);
            this.loop.start();
        } else if (this.paused) {
            this.resume();
        }
    }

    protected final void pauseApp() {
        this.pause();
        this.paused = true;
    }

    protected final void destroyApp(boolean unconditional) {
        this.exiting = true;
    }

    public final void pause() {
        this.postEvent((short)5);
    }

    public final void resume() {
        this.paused = false;
        this.postEvent((short)6);
    }

    public final void postEvent(short type) {
        this.postPointerEvent(type, (short)0, (short)0);
    }

    public final void postKeyEvent(short type, int keyCode) {
        this.postPointerEvent(type, (short)keyCode, (short)0);
    }

    /** Queues an event; while paused only a resume gets through, and a full queue drops it. */
    public final void postPointerEvent(short type, short x, short y) {
        if (this.paused && type != 6) {
            return;
        }
        synchronized (this.events) {
            if (this.eventCount < this.events.length) {
                this.events[this.eventCount++] = (long)type << 32 | (x & 0xFFFFL) << 16 | (y & 0xFFFFL);
            }
        }
    }

    public final void run() {
        long[] batch = new long[this.events.length];
        long last = System.currentTimeMillis();
        while (!this.exiting) {
            int count;
            synchronized (this.events) {
                count = this.eventCount;
                System.arraycopy(this.events, 0, batch, 0, count);
                this.eventCount = 0;
            }
            long now = System.currentTimeMillis();
            synchronized (lock) {
                for (int i = 0; i < count; ++i) {
                    this.dispatch((short)(batch[i] >> 32), (short)(batch[i] >> 16), (short)batch[i]);
                }
                if (!this.paused) {
                    current.tick((int)(now - last));
                }
            }
            last = now;
            if (!this.paused) {
                this.canvas.repaint();
                this.canvas.serviceRepaints();
            }
            try {
                Thread.sleep(Math.max(1L, 40L - (System.currentTimeMillis() - now)));
            } catch (InterruptedException e) {
                return;
            }
        }
        this.notifyDestroyed();
    }

    private void dispatch(short type, short a, short b) {
        if (type == 1) {
            this.canvas.pressAction(a);
        } else if (type == 2) {
            this.canvas.releaseAction(a);
        } else if (type == 5) {
            current.pause();
        } else if (type == 6) {
            current.resume();
        } else {
            current.handleEvent(type, a, b);
        }
    }
}
