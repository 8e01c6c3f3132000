/**
 * Scene type 10 of the hub screen (BattleScene2); it works as the scene base does.
 */
public final class OverviewScene extends Scene {
    public OverviewScene(BattleScene2 model, LevelScene host, PlayScreen layer, Overlay view, Menu options) {
        super(model, host, layer, view, options);
    }
}
