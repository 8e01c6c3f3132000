/**
 * Scene type 2 of the hub screen (BattleScene2), given the menu bar and the countdown too; it works
 * as the scene base does.
 */
public final class MenuScene extends Scene {
    public MenuScene(BattleScene2 model, LevelScene host, PlayScreen layer, Overlay view, MenuBar menuBar,
                     Menu options, CountdownScreen countdown) {
        super(model, host, layer, view, options);
    }
}
