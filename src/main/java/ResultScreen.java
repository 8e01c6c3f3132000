/**
 * Plays a background animation from enter until its frame passes 6000, then stops it, unregisters
 * and sends the exit key to handleCommand. onLoad must run before enter and update, since onLoad
 * sets background from resource 3.
 */
public final class ResultScreen extends BasicScreen {
    public Animation background;

    public ResultScreen(int screenId, int resourceId, int option) {
        super(screenId, resourceId, option);
    }

    public final void enter() {
        super.enter();
        LayoutUtils.playForward(this.background);
    }

    private void endLevel() {
        LayoutUtils.stopAnimation(this.background);
        this.unregister();
        this.handleCommand(KeyCodes.getExitKey());
    }

    public final void exit() {
        LayoutUtils.stopAnimation(this.background);
        super.exit();
    }

    public final void update(int frame, int deltaTime) {
        if (this.background.frame > 6000) {
            this.endLevel();
        }

    }

    public final void onLoad() {
        super.onLoad();
        this.background = Animation.cast(Resources.get(3));
    }
}
