/**
 * Scene type 11 of the hub screen (BattleScene2), given the command menu and the countdown too; it
 * works as the scene base does.
 */
public final class Store extends Scene {
    public Store(BattleScene2 model, LevelScene host, PlayScreen layer, Overlay view, LevelBoardScreen commandMenu,
                 CountdownScreen countdown, Menu options) {
        super(model, host, layer, view, options);
    }
}
