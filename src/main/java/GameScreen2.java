public final class GameScreen2 extends Page {
    public BoardScreen board;

    public GameScreen2() {
        super(30, 3047517);
        setScreenType(4);
        // The session's screen is set at construction, before createChildren or enter run.
        App.getInstance().getSession().setScreen(8);
    }

    public final void enter() {
        super.enter();

        // board is created only in createChildren(), so createChildren must run before this.
        board.attach(layer);
        board.setSoundEnabled(true);

        int level = App.getInstance().getSession().selectedLevel;
        // -1 means no level was chosen, so the saved progress level is used.
        if (level == -1) {
            level = App.getInstance().getSession().getProgress().level;
        }
        board.selectTile(level);
        board.setLocked(true);

        header.attach(layer, 0);
        statusBar.attach(layer);
        dialog.attach(layer);

        showStatus();
        refreshLayout();
    }

    public final boolean handleSequence(byte type, short[] data) {
        boolean handled = false;

        // The board sees input only while no dialog is open and its slot is locked. Otherwise, or
        // if the board declines, super gets it.
        if (!dialog.open && board.isSlotLocked()) {
            handled = board.handlePointer(type, data);
        }
        if (!handled && !super.handleSequence(type, data)) {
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
        // super is consulted only once the board is ready.
        if (!board.isReady()) return false;
        if (!super.isFinished()) return false;
        return true;
    }

    public final boolean handlePointer(byte type, short[] data) {
        boolean handled = false;

        if (!dialog.open) {
            handled = board.handleKey(type, data);
        }
        if (!handled && !super.handlePointer(type, data)) {
            return false;
        }
        return true;
    }

    public final boolean handleCommand(int command) {
        boolean handled = false;

        if (command == 80) {
            board.setPausedState(true);
            setSoftKeys(7, 81, 3, 82);
            handled = true;
            showStatus();

        } else if (command == 81 || command == 82) {
            // Both commands resume play. Only 81 also restores slots and stores the score.
            openMenu();

            if (command == 81) {
                board.restoreSlots();
                // The score is read after restoreSlots has run.
                App.getInstance().getSession().setValue(32, board.score);
                refreshLayout();
                refreshState();
            }

            board.setPausedState(false);
            handled = true;
            showStatus();

        } else if (command == -83) {
            // This and the branches below leave handled false, so super also receives these
            // commands.
            board.setSlotState(1);
            requestRepaint();

        } else if (command == -84) {
            board.setSlotState(2);
            requestRepaint();

        } else if (command == 101) {
            handleSelection(1);
            requestRepaint();
        }

        if (!handled && !super.handleCommand(command)) {
            return false;
        }
        return true;
    }

    public final void createChildren() {
        super.createChildren();
        board = new BoardScreen(this, App.getInstance().getSession().getBoardData());
        board.create();
    }

    public final void onLoad() {
        super.onLoad();
        board.load();
    }

    public final void openMenu() {
        setSoftKeys(10, 80, 1, -60);
    }

    public final void update() {
        super.update();
        board.startOpening();
    }

    public final void reset() {
        // empty
    }

    public final void resume() {
        super.resume();
        board.startClosing();
    }

    public final boolean isReady() {
        return board.isClosed();
    }

    public final boolean isWon() {
        return board.isSlideDone();
    }

    private void showStatus() {
        // While paused, the bar stays empty if the slot is neither solved nor ready.
        statusBar.clear();

        if (!board.paused) {
            showDefaultMessage();
            return;
        }

        if (board.isSlotSolved()) {
            int time = board.getSlotCount();
            // -1 selects the score message instead of the count.
            if (time != -1) {
                TextBuffer text = new TextBuffer(TextBuffer.charsOf(Resources.getString(15)));
                Labels.formatCount(text, time);
                statusBar.setText(text);
            } else {
                TextBuffer text = new TextBuffer(TextBuffer.charsOf(Resources.getString(18)));
                Labels.formatScore(text, board.score);
                statusBar.setText(text);
            }

        } else if (board.isSlotReady()) {
            int time = board.getSelectedSlot();
            if (time != -1) {
                TextBuffer text = new TextBuffer(TextBuffer.charsOf(Resources.getString(16)));
                Labels.formatSlot(text, time);
                statusBar.setText(text);
            } else {
                TextBuffer text = new TextBuffer(TextBuffer.charsOf(Resources.getString(19)));
                Labels.formatScore(text, board.score);
                statusBar.setText(text);
            }
        }
    }

    private void showDefaultMessage() {
        TextBuffer text = new TextBuffer(TextBuffer.charsOf(Resources.getString(17)));
        Labels.formatScore(text, board.score);
        statusBar.setText(text);
    }

    public final boolean handleSelection(int direction) {
        boolean handled = false;

        if (!board.paused && !dialog.open && board.isSlotLocked()) {
            // Directions 1 to 4 map to selections 0 to 3.
            switch (direction) {
                case 1: board.selectIfPossible(0); handled = true; break;
                case 2: board.selectIfPossible(1); handled = true; break;
                case 3: board.selectIfPossible(2); handled = true; break;
                case 4: board.selectIfPossible(3); handled = true; break;
                default: break;
            }
        }

        // Falls through the dialog, then the board, then super, stopping at the first handler.
        if (!handled) {
            handled = dialog.handleKey(direction);
        }

        if (!handled) {
            handled = board.handleKey(direction);
        }

        // The status refreshes only when the board or dialog handled the input.
        if (handled) {
            showStatus();
        }

        if (!handled && !super.handleSelection(direction)) {
            return false;
        }
        return true;
    }
}
