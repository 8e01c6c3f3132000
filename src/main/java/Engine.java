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
}
