/**
 * Plays and stops the effect of a hub screen's EffectOverlay (BaseScreen2.playEffects and
 * stopEffects). The effect animation poses its own sprites, so the screen needs no more.
 */
public final class EffectPlayer {
    private final EffectOverlay overlay;

    public EffectPlayer(BaseScreen2 screen, EffectOverlay overlay) {
        this.overlay = overlay;
    }

    public final void play() {
        LayoutUtils.playForward(this.overlay.effect);
    }

    public final void stop() {
        LayoutUtils.stopAnimation(this.overlay.effect);
    }
}
