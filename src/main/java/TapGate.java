/**
 * Fires an action on a double tap on target. handleTap ignores taps outside target or inside any
 * sprite added through addExclusion. Two accepted taps less than 500 time units apart call
 * host.handleCommand(actionId), and both timestamps then reset so a third tap starts over. target
 * must be set before handleTap is called.
 */
public final class TapGate {
    public GameContext host;
    public SpriteList exclusions;
    public int lastTapTime;
    public BaseSprite target;
    public int actionId;
    public int previousTapTime;

    public TapGate(GameContext context, int actionId) {
        this.host = context;
        this.actionId = actionId;
        this.exclusions = new SpriteList(4, 2);
    }

    public final void addExclusion(BaseSprite sprite) {
        this.exclusions.add(sprite);
    }

    public final boolean handleTap(short[] point) {
        BaseSprite targetSprite = this.target;
        boolean accepted = Geometry.containsPoint(targetSprite.getScreenX(), targetSprite.getScreenY(), targetSprite.width, targetSprite.height, RectUtils.getX(point), RectUtils.getY(point));
        if (accepted) {
            // accepted stays true only while the point lies in no excluded sprite.
            for (int i = SpriteList.firstIndex(); accepted && i < this.exclusions.size(); i++) {
                BaseSprite s = this.exclusions.get(i);
                accepted = !Geometry.containsPoint(s.getScreenX(), s.getScreenY(), s.width, s.height, RectUtils.getX(point), RectUtils.getY(point));
            }
        }

        boolean handled = false;
        if (accepted) {
            this.previousTapTime = this.lastTapTime;
            this.lastTapTime = (int) Engine.currentTime();
            // The first accepted tap after a reset has no earlier tap (0) to pair with.
            if (this.previousTapTime != 0 && this.lastTapTime - this.previousTapTime < 500) {
                handled = this.host.handleCommand(this.actionId);
                this.lastTapTime = this.previousTapTime = 0;
            }
        } else {
            this.lastTapTime = this.previousTapTime = 0;
        }

        return handled;
    }
}
