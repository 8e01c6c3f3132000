/**
 * Scene type 11 of the hub screen (BattleScene2), given the command menu and the countdown too; it
 * works as the scene base does.
 */
public final class Store extends Scene {
    public Store(BattleScene2 owner, LevelScene dialog, PlayScreen ui, Overlay statusBar, LevelBoardScreen commandMenu,
                 CountdownScreen countdown, Menu tabMenu) {
        super(owner, dialog, ui, statusBar, tabMenu);
    }
}
