/**
 * Scene type 5 of the hub screen (BattleScene2); it works as the scene base does.
 */
public final class SummaryScene extends Scene {
    public SummaryScene(BattleScene2 owner, LevelScene dialog, PlayScreen ui, Overlay statusBar, Menu tabMenu) {
        super(owner, dialog, ui, statusBar, tabMenu);
    }
}
