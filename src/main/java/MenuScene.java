/**
 * Scene type 2 of the hub screen (BattleScene2), given the menu bar and the countdown too; it works
 * as the scene base does.
 */
public final class MenuScene extends Scene {
    public MenuScene(BattleScene2 owner, LevelScene dialog, PlayScreen ui, Overlay statusBar, MenuBar menuBar,
                     Menu tabMenu, CountdownScreen countdown) {
        super(owner, dialog, ui, statusBar, tabMenu);
    }
}
