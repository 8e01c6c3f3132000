/**
 * Runs a board-based screen on top of BaseScreen2. It builds a BoardScreen in createChildren,
 * loads it in onLoad, attaches it with the menu, status bar and input in enter, and releases it in
 * exit, so those calls must come in that order. Input goes to the board first when the input
 * widget is idle and the board's slot is locked, and otherwise falls through to the base screen.
 * Commands 80, 81 and 82 pause and resume the board and swap the soft keys, and after each handled
 * input showStatus rewrites the status line from the board's paused, solved and ready states.
 * canEnter and canLeave wait on the board's isClosed and isOpenFinished, whose processes onHide
 * and onUpdate start.
 */
public final class GameScreen2 extends BaseScreen2 {
    public BoardScreen board;

    public GameScreen2() {
        super(30, 3047517);
        setScreenType(4);
        // The session's screen is set at construction, before createChildren or enter run.
        App.getInstance().getSettings().notifyEvent(8, 0, 0);
    }

    public final void enter() {
        super.enter();

        // board is created only in createChildren(), so createChildren must run before this.
        board.attach(layer);
        board.setClipped(true);

        int level = App.getInstance().getSettings().selectedLevel;
        // When no level is selected, selectedLevel holds -1 and selectTile gets the progress's
        // selectedRegion instead.
        if (level == -1) {
            level = App.getInstance().getProgress().selectedRegion;
        }
        board.selectTile(level);
        board.setHintMode(true);

        menu.attach(layer, 0);
        statusBar.attach(layer);
        input.attach(layer);

        showStatus();
        refreshMenu();
    }

    public final boolean handleSequence(byte type, short[] pointer) {
        boolean handled = false;

        // The board sees the sequence only while the input widget is inactive and the slot is
        // locked. Otherwise, or when the board declines it, BaseScreen2 gets it. The method
        // returns true when either side handled it.
        if (!input.active && board.isSlotLocked()) {
            handled = board.handleInput(type, pointer);
        }
        if (!handled && !super.handleSequence(type, pointer)) {
            return false;
        }
        return true;
    }

    public final void exit() {
        if (board != null) {
            board.release();
            // Nulling makes a second exit a no-op. Later calls that use board throw
            // NullPointerException.
            board = null;
        }
        super.exit();
    }

    public final boolean isFinished() {
        // The board is checked before super, so an unready board ends the check without asking
        // BaseScreen2.
        if (!board.isReady()) return false;
        if (!super.isFinished()) return false;
        return true;
    }

    public final boolean checkSequence(byte type, short[] pointer) {
        boolean handled = false;

        // Release events go to the board unless the input widget is active. A release the board
        // handles refreshes the status line before anything else.
        if (!input.active) {
            handled = board.handleRelease(type, pointer);
            if (handled) showStatus();
        }
        if (!handled && !super.checkSequence(type, pointer)) {
            return false;
        }
        return true;
    }

    public final boolean handleCommand(int command) {
        boolean handled = false;

        // Command 80 pauses the board and puts 81 and 82 on the soft keys. showStatus then reads
        // the paused board to pick its message.
        if (command == 80) {
            board.setPausedState(true);
            setSoftKeys(7, 81, 3, 82);
            handled = true;
            showStatus();

        } else if (command == 81 || command == 82) {
            // Both commands resume play. Only 81 also stores the slots and the score.
            openMenu();

            if (command == 81) {
                board.storeSlots();
                // The score is read after storeSlots has run.
                App.getInstance().getSettings().notifyEvent(32, board.currentRegion, 0);
                refreshMenu();
                refresh();
            }

            // Unpausing comes last, so for command 81 storeSlots, the event and the menu refresh
            // all run while the board is still paused.
            board.setPausedState(false);
            handled = true;
            showStatus();

        } else if (command == -83) {
            // Commands -83 and -84 set the slot state to 1 or 2 and redraw. handled stays false,
            // so BaseScreen2 also receives them, as it does command 101.
            board.setSlotState(1);
            invalidate();

        } else if (command == -84) {
            board.setSlotState(2);
            invalidate();

        } else if (command == 101) {
            // Command 101 is handled like direction 1 through canPlace, and canPlace's result is
            // ignored.
            canPlace(1);
            invalidate();
        }

        // A command not marked handled goes to super, and the method returns false only when super
        // also declines it.
        if (!handled && !super.handleCommand(command)) {
            return false;
        }
        return true;
    }

    public final void createChildren() {
        super.createChildren();
        // The board exists only after this point, so enter, onLoad and every input handler depend
        // on createChildren having run.
        board = new BoardScreen(this, App.getInstance().getSettings().getBoardData());
        board.create();
    }

    public final void onLoad() {
        super.onLoad();
        board.load();
    }

    public final void openMenu() {
        setSoftKeys(10, 80, 1, -60);
    }

    /** The view once the screen is entered and after a restart: the soft keys of play and the status line. */
    public final void update() {
        openMenu();
        showStatus();
    }

    public final void onUpdate() {
        super.onUpdate();
        board.startOpening();
    }

    public final void reset() {
        // empty
    }

    public final void onHide() {
        super.onHide();
        board.startClosing();
    }

    public final boolean canEnter() {
        return board.isClosed();
    }

    public final boolean canLeave() {
        // canLeave stays false until the opening started in onUpdate reports finished. canEnter
        // likewise waits for the closing that onHide starts.
        return board.isOpenFinished();
    }

    /**
     * Rebuilds the status line. An unpaused board gets string 17 with the score. A paused, solved
     * board shows string 15 with the slot count, or string 18 with the score when getSlotCount
     * gives -1. A paused, ready board shows string 16 with the slot label, or string 19 with the
     * score when getSlotLabelIndex gives -1. In any other paused state the bar stays cleared.
     */
    private void showStatus() {
        statusBar.clear();

        if (!board.paused) {
            showDefaultMessage();
            return;
        }

        if (board.isSlotSolved()) {
            int count = board.getSlotCount();
            if (count != -1) {
                TextBuffer text = new TextBuffer(TextBuffer.charsOf(Resources.getString(15)));
                Labels.formatCount(text, count);
                statusBar.setText(text);
            } else {
                TextBuffer text = new TextBuffer(TextBuffer.charsOf(Resources.getString(18)));
                Labels.formatScore(text, board.currentRegion);
                statusBar.setText(text);
            }

        } else if (board.isSlotReady()) {
            int labelIndex = board.getSlotLabelIndex();
            if (labelIndex != -1) {
                TextBuffer text = new TextBuffer(TextBuffer.charsOf(Resources.getString(16)));
                Labels.formatSlot(text, labelIndex);
                statusBar.setText(text);
            } else {
                TextBuffer text = new TextBuffer(TextBuffer.charsOf(Resources.getString(19)));
                Labels.formatScore(text, board.currentRegion);
                statusBar.setText(text);
            }
        }
    }

    private void showDefaultMessage() {
        TextBuffer text = new TextBuffer(TextBuffer.charsOf(Resources.getString(17)));
        Labels.formatScore(text, board.currentRegion);
        statusBar.setText(text);
    }

    /**
     * While the board is unpaused, the input is idle and the slot is locked, directions 1 to 4 map
     * to selectIfPossible(0) to selectIfPossible(3), so direction 3 selects index 2. Other
     * directions, or a failed condition, try input.isCancelAllowed, then board.handleKey, then
     * super.canPlace, in that order.
     */
    public final boolean canPlace(int direction) {
        boolean handled = false;

        if (!board.paused && !input.active && board.isSlotLocked()) {
            switch (direction) {
                case 1: board.selectIfPossible(0); handled = true; break;
                case 2: board.selectIfPossible(1); handled = true; break;
                case 3: board.selectIfPossible(2); handled = true; break;
                case 4: board.selectIfPossible(3); handled = true; break;
                default: break;
            }
        }

        if (!handled) {
            handled = input.isCancelAllowed(direction);
        }

        if (!handled) {
            handled = board.handleKey(direction);
        }

        // The status line is refreshed only when this class handled the direction, not when only
        // super does.
        if (handled) {
            showStatus();
        }

        if (!handled && !super.canPlace(direction)) {
            return false;
        }
        return true;
    }
}
