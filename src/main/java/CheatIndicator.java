/**
 * Hands the frame time to its owner, the CheatCode, from startUpdates until stopUpdates, so that
 * a cheat entry under way ends after a pause without keys.
 */
public final class CheatIndicator {
    public CheatCode owner;
    private boolean updating;

    public final void startUpdates() {
        this.updating = true;
    }

    public final void stopUpdates() {
        this.updating = false;
    }

    /** One frame of dt milliseconds. */
    public final void tick(int dt) {
        if (this.updating) {
            this.owner.addTime(dt);
        }
    }
}
