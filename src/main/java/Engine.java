import java.util.Vector;

/**
 * The game engine that the MIDlet clue runs: it takes the key actions (state and update), pointer
 * and host events, advances one frame at a time and holds the root sprite that is drawn (view).
 */
public abstract class Engine {
    /** The action held down now, 0 when none. */
    public int state;
    /** The root sprite drawn each frame. */
    public BaseSprite view;

    /** A key action pressed (released false) or released (released true). */
    public void update(int action, boolean released) {
        this.state = released ? 0 : action;
    }

    /** Pointer events 9 press, 10 drag, 11 release; other types are host events (7 shown). */
    public abstract void handleEvent(short type, short x, short y);

    /** Advances the game by dt milliseconds. */
    public abstract void tick(int dt);

    public abstract void pause();

    public abstract void resume();

    /** The registered actors, which get update every frame. */
    private static final Vector actors = new Vector();

    public static Vector getActorRegistry() {
        return actors;
    }

    /** The clock, in milliseconds. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Gives each registered actor its update for a frame dt milliseconds long. */
    public static void updateActors(int dt) {
        Actor[] list = new Actor[actors.size()];
        actors.copyInto(list);
        for (int i = 0; i < list.length; ++i) {
            list[i].update((int) currentTime(), dt);
        }
    }
}
