/**
 * The status line of a hub screen whose game plays effects: the Overlay, with the effect
 * animation (element 8 of the common pack) that the screen's EffectPlayer plays.
 */
public final class EffectOverlay extends Overlay {
    public Animation effect;

    public EffectOverlay(GameContext context) {
        super(context);
    }

    public final void load() {
        super.load();
        this.effect = Animation.cast(commonData.get(8));
    }

    public final void release() {
        LayoutUtils.stopAnimation(this.effect);
        super.release();
    }
}
