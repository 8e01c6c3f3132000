/**
 * Scene type 9 of the hub screen (BattleScene2); it works as the scene base does.
 */
public final class DetailScene extends Scene {
    public DetailScene(BattleScene2 model, LevelScene host, PlayScreen layer, Overlay view, Menu options) {
        super(model, host, layer, view, options);
    }
}
