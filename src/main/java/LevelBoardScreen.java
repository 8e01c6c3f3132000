/**
 * The hub screen's command menu (BattleScene2): the profile's board, a list of commands, shown on
 * the hub's layer.
 */
public final class LevelBoardScreen extends BaseScreen {
    public LevelBoardScreen(GameContext context, Board board) {
        super(context);
        this.root = board;
    }
}
