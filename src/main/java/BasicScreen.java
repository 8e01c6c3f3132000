/**
 * A screen that shows its pack and runs on its own for a time: from enter to exit it is a
 * registered Actor, so it gets update every frame (ResultScreen and BonusScreen end on their
 * timers). Its screen id, pack and option come from its caller.
 */
public class BasicScreen extends GameContext {
    /** The caller's option for the screen; nothing in this version reads it. */
    public int option;

    public BasicScreen(int screenId, int packId, int option) {
        super(screenId, packId);
        this.option = option;
    }

    public void enter() {
        super.enter();
        this.register();
    }

    public void exit() {
        this.unregister();
        super.exit();
    }
}
