/**
 * A screen that shows its pack and runs on its own for a time: from enter to exit it is a
 * registered Actor, so it gets update every frame (ResultScreen and BonusScreen end on their
 * timers). Its screen id and pack come from its caller; the option it is given goes unread.
 */
public class BasicScreen extends GameContext {
    public BasicScreen(int screenId, int packId, int option) {
        super(screenId, packId);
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
