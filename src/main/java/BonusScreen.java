/**
 * A bonus screen that plays a title animation from its pack, keeps groups of pack sprites placed
 * on anchor panels each update, and leaves when the animation passes a fixed frame or on command
 * 97. enter starts audio and the animation, and exit stops both. Any touch sequence goes through
 * handleCommand(97) to showResults, which stops the animation, unregisters and sends the exit key
 * as a command.
 */
public final class BonusScreen
        extends BasicScreen {
    public Animation titleBar;

    /**
     * Reads three pieces from consecutive pack entries starting at first. Pieces and anchors
     * alternate, except in mode 2, where one anchor follows the first piece. update uses 4..9 in
     * mode 0, 10..13 in mode 2 and 14..19 in mode 1.
     */
    private void setupPieces(int first, int mode) {
        BaseSprite anchor = null;
        int offset = 0;
        for (int i = 0; i < 3; ++i) {
            Sprite piece = Sprite.cast(this.pack.data.get(first + offset++));
            // Every piece has its own anchor, except in mode 2 where the first anchor is shared.
            if (mode == 2 && i == 0 || mode != 2) {
                anchor = Panel.cast(this.pack.data.get(first + offset++));
            }
            if (mode == 1) {
                // In mode 1 a piece moves under its anchor's parent at the anchor's position, and
                // is detached when the anchor is hidden.
                if (anchor.visible) {
                    piece.setParent(anchor.parent);
                    piece.setPosition(anchor.x, anchor.y);
                    piece.setSize(piece.image.width, piece.image.height);
                } else {
                    piece.setParent((Panel) null);
                }
            } else {
                BaseSprite parent = piece.parent;
                // In the other modes the piece stays with its own parent. It is offset by that
                // parent's position, so it sits at the anchor's coordinates.
                piece.setPosition((short) (anchor.x - parent.x), (short) (anchor.y - parent.y));
                piece.setSize(piece.image.width, piece.image.height);
            }
        }
    }

    public BonusScreen(int screenId, int packId, int option) {
        super(screenId, packId, option);
        this.setScreenType(1);
    }

    private void showResults() {
        LayoutUtils.stopAnimation(this.titleBar);
        this.unregister();
        this.handleCommand(KeyCodes.getExitKey());
    }

    public final void onLoad() {
        super.onLoad();
        this.titleBar = Animation.cast(this.pack.data.get(3));
    }

    public final void enter() {
        super.enter();
        App.getInstance().getAudio().play(0);
        LayoutUtils.playForward(this.titleBar);
    }

    public final boolean handleSequence(byte type, short[] coords) {
        // handleCommand(97) always returns true, so the base handler is never reached here.
        if (this.handleCommand(97) || super.handleSequence(type, coords)) {
            return true;
        }
        return false;
    }

    public final void exit() {
        LayoutUtils.stopAnimation(this.titleBar);
        App.getInstance().getAudio().stop();
        super.exit();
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

    public final void update(int time, int delta) {
        // Past this frame the screen leaves instead of placing the pieces again.
        if (this.titleBar.frame > 24562) {
            this.showResults();
            return;
        }
        this.setupPieces(4, 0);
        this.setupPieces(10, 2);
        this.setupPieces(14, 1);
    }
}
