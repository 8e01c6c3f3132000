/**
 * A screen that asks a question over a board of rows, the answers: the pack's last element is the
 * board, and its selected row is kept between visits (selectedIndex). The up and down keys move
 * the selection, and updateSelection follows each move. Command -2 answers with the selected row:
 * leaveRound takes the answer and hands it on as a command. A dialog that is not closable keeps
 * its place until it is answered: no other screen takes it before (canEnter).
 */
public class DialogScreen extends GameContext {
    public Board board;
    public boolean closable = true;
    public int selectedIndex;
    private boolean answered;

    public DialogScreen(int screenId, int packId) {
        super(screenId, packId);
    }

    public void onLoad() {
        super.onLoad();
        this.board = Board.cast(Resources.get(-1));
    }

    public void enter() {
        super.enter();
        this.answered = false;
    }

    public void exit() {
        this.selectedIndex = this.board.selectedIndex;
        this.board = null;
        super.exit();
    }

    public boolean canEnter() {
        return this.closable || this.answered;
    }

    public boolean canSelect(int key) {
        if (this.board.handleEvent(this.board, -120, key)) {
            this.updateSelection(this.board.itemAt(this.board.selectedIndex), -120, key);
            return true;
        }
        return super.canSelect(key);
    }

    /** The selection moved to the row source (a key event and its key). */
    public void updateSelection(BaseSprite source, int event, int key) {
    }

    public boolean handleCommand(int command) {
        return command == -2 ? this.leaveRound(command) : super.handleCommand(command);
    }

    /** Leaves the dialog with the answer code: the dialog's caller takes it as a command. */
    public boolean leaveRound(int code) {
        this.answered = true;
        return super.handleCommand(code);
    }
}
