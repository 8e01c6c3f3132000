public final class BonusScreen
        extends BasicScreen {
    public Canvas titleBar;

    /**
     * Reads three pieces from consecutive resource children. Mode 2 reads a single shared anchor
     * after the first piece, using 4 children; other modes use 6.
     */
    private void setupPieces(int first, int mode) {
        BaseSprite anchor = null;
        int offset = 0;
        for (int i = 0; i < 3; ++i) {
            Sprite piece = Sprite.fromData(this.resources.child(first + offset++));
            // Every piece has its own anchor, except in mode 2 where the first anchor is shared.
            if (mode == 2 && i == 0 || mode != 2) {
                anchor = Panel.fromNode(this.resources.child(first + offset++));
            }
            // Mode 1 moves the piece to its anchor's parent, or detaches it when the anchor is
            // hidden; other modes place it at the anchor relative to the piece's own parent.
            if (mode == 1) {
                if (anchor.visible) {
                    piece.setParent(anchor.parent);
                    piece.setPosition(anchor.x, anchor.y);
                    piece.setSize(piece.image.width, piece.image.height);
                } else {
                    piece.setParent((Panel) null);
                }
            } else {
                BaseSprite parent = piece.parent;
                piece.setPosition((short) (anchor.x - parent.x), (short) (anchor.y - parent.y));
                piece.setSize(piece.image.width, piece.image.height);
            }
        }
    }

    public BonusScreen(int id, int width, int height) {
        super(id, width, height);
        this.setType(1);
    }

    private void showResults() {
        LayoutUtils.releaseCanvas(this.titleBar);
        this.finish();
        this.handleCommand(-75);
    }

    public final void onLoad() {
        super.onLoad();
        this.titleBar = Canvas.load(this.resources.child(3));
    }

    public final void onStart() {
        super.onStart();
        App.getInstance().getAudio().play(0);
        LayoutUtils.setupDefaults(this.titleBar);
    }

    public final boolean handleTouch(byte type, short[] coords) {
        // Command 97 always returns true, so any touch shows the results.
        if (this.handleCommand(97) || super.handleTouch(type, coords)) {
            return true;
        }
        return false;
    }

    public final void onStop() {
        LayoutUtils.releaseCanvas(this.titleBar);
        App.getInstance().getAudio().stop();
        super.onStop();
    }

    public final boolean handleCommand(int command) {
        boolean handled = false;
        if (command == 97) {
            handled = true;
            this.showResults();
        }
        if (handled || super.handleCommand(command)) {
            return true;
        }
        return false;
    }

    public final void updateBoard(int time, int delta) {
        // Past this title-bar time the results are shown and the pieces are no longer placed.
        if (this.titleBar.elapsed > 24562) {
            this.showResults();
            return;
        }
        // Child ranges: 4–9, 10–13 and 14–19.
        this.setupPieces(4, 0);
        this.setupPieces(10, 2);
        this.setupPieces(14, 1);
    }
}
