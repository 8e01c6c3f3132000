/**
 * Shows a caption band with two choice buttons and, on touch, opens one of two spinners under a
 * cursor panel, animating between the two layouts. phase is the shared mode: 0 shows the caption,
 * 1 edits spinnerA and 2 edits spinnerB. selectionA and selectionB hold spinner indices, where 0
 * means none. create starts the packs loading, load reads them once isReady is true, and
 * showCaption must run before setState or refreshAll, which read its parts. setState starts a
 * transition through applyLayout or applyLayoutAlt and finishLayout, and update then drives
 * advanceAnimation until endAnimation settles the final layout.
 */
public final class SelectorPanel extends BaseScreen {

    /**
     * End rectangle of highlightA and end x of each button for the current transition. The
     * matching start fields hold where each value begins.
     */
    public short endX;
    public short endY;
    public short endWidth;
    public short endHeight;
    public short rightEndX;
    public short leftEndX;
    public short startX;
    public short startY;
    public short startWidth;
    public short startHeight;
    public short rightStartX;
    public short leftStartX;
    /**
     * Progress of the running transition, from 0 to Constants.getAnimationDuration().
     */
    public int animStep;
    public boolean animating;
    public boolean inTransition;
    public ResourcePack menuRoot;
    public ResourcePack menuLayer;
    public Panel backdrop;
    public Panel frame;
    public Panel2 hintBox;
    public Panel2 hintBox2;
    public Panel panelB;
    public Panel cursor;
    public Board spinnerA;
    public Board spinnerB;
    public TileSprite highlightA;
    public TileSprite highlightC;
    public TileSprite highlightB;
    public TileSprite panelA;
    public Panel2 captionBox;
    public Panel2 caption;
    public Sprite cellA;
    public Sprite cellB;
    public Sprite rowA;
    public Sprite rowB;
    public TileSlot icon;
    /**
     * 0 is the caption layout, 1 is spinnerA active and 2 is spinnerB active.
     */
    public int phase = 0;
    /**
     * Spinner indices: 0 is the none entry, and index n stands for choice n - 1, as getSelectionA
     * shows.
     */
    public int selectionA = 0;
    public int selectionB = 0;

    public final void release() {
        // Each part this class created or attached is detached and dropped before super.release.
        // The three packs are released after it.
        unregister();
        if (this.highlightA != null) {
            this.highlightA.setParent((Panel) null);
            this.highlightA = null;
        }
        if (this.hintBox2 != null) {
            this.hintBox2.setParent((Panel) null);
            this.hintBox2 = null;
        }
        if (this.cursor != null) {
            this.cursor.setParent((Panel) null);
            this.cursor = null;
        }
        if (this.cellB != null) {
            this.cellB.setParent((Panel) null);
            this.cellB.setImage((IconSet) null);
            this.cellB = null;
        }
        if (this.rowA != null) {
            this.rowA.setParent((Panel) null);
            this.rowA.setImage((IconSet) null);
            this.rowA = null;
        }
        if (this.captionBox != null) {
            this.captionBox.setParent((Panel) null);
            this.captionBox = null;
        }
        if (this.hintBox != null) {
            this.hintBox = null;
        }
        if (this.frame != null) {
            this.frame.setParent((Panel) null);
            this.frame = null;
        }
        super.release();
        GraphicsUtil.release(this.assets);
        GraphicsUtil.release(this.menuLayer);
        GraphicsUtil.release(this.menuRoot);
    }

    public final boolean isReady() {
        // All three resources must be loaded before load can read their data.
        if (!this.assets.isLoaded() || !this.menuLayer.isLoaded() ||
            !this.menuRoot.isLoaded()) {
            return false;
        }
        return true;
    }

    public final void setBounds(short x, short y, short w, short h) {
        root.setPosition(x, y);
        root.setSize(w, h);
    }

    public final void setChoice(int which, IconSet choice) {
        Sprite choiceBtn;
        choiceBtn = cellB;
        // which 2 picks rowA, and any other value picks cellB. A null image only hides the button,
        // keeping its old image and parent.
        if (which == 2) {
            choiceBtn = rowA;
        }
        if (choice != null) {
            choiceBtn.setImage(choice);
            choiceBtn.setParent(root);
            choiceBtn.setVisible(true);
            positionButton(which, choiceBtn);
        } else {
            choiceBtn.setVisible(false);
        }
    }

    public final void showCaption(TextBuffer text) {
        // Only the first call builds the caption, and later calls keep the first text. This needs
        // icon from load and an already sized root.
        if (captionBox == null) {
            // The text is centred in the band between the side margins. With root width 240,
            // margin 10 and text length 100, x = 10 + (240 - 20 - 100) / 2 = 70.
            int length = icon.measureAll(text);
            short left = (short) Constants.getSideMargin();
            highlightC = new TileSprite();
            highlightC.setParent(root);
            highlightC.setTiles(SpriteUtil.getDefaultTiles());
            // highlightC is the band itself: one line high, between the side margins, and
            // bottomMargin above root's bottom edge.
            highlightC.setPosition(left, (short) (root.height - (icon.getLineHeight() + Constants.getBottomMargin())));
            highlightC.setSize((short) (root.width - 2 * Constants.getSideMargin()), (short) icon.getLineHeight());
            captionBox = new Panel2();
            captionBox.setStyle(icon);
            captionBox.setText(text);
            captionBox.setParent(root);
            captionBox.setPosition((short) (left + (root.width - 2 * Constants.getSideMargin() - length) / 2), (short) (root.height - (icon.getLineHeight() + Constants.getBottomMargin())));
            captionBox.setSize(root.width, (short) icon.getLineHeight());
            // buildCaptions copies the band and caption into root's parent, so it needs the
            // positions set just above.
            buildCaptions(text);
        }
    }

    public final void setState(int newPhase) {
        // oldPhase decides whether applyLayout animates; it does so only when leaving phase 0.
        int oldPhase = phase;
        phase = newPhase;
        if (phase == 0) {
            applyLayoutAlt();
        } else {
            // The cursor sits in root's parent, centred on root. Its top is cursorInset above the
            // band, so cursor.y plus the inset, which applyLayout uses as the end y, equals the
            // band's top.
            cursor.setParent(root.parent);
            cursor.setPosition((short) (root.x + (root.width - cursor.width) / 2), (short) (root.y + highlightC.y - Constants.getCursorInset()));
            spinnerA.select(selectionA, false);
            // For the none entry the label comes from the pack. spinnerA uses the second text
            // while phase is 1, and spinnerB uses it in any other non-zero phase, so the active
            // spinner's none label differs.
            if (selectionA == 0) {
                int altIdx = 0;
                if (phase == 1) {
                    altIdx = 1;
                }
                setTextFromResource(spinnerA, selectionA, true, altIdx);
            }
            spinnerB.select(selectionB, false);
            if (selectionB == 0) {
                int altIdx = 0;
                if (phase != 1) {
                    altIdx = 1;
                }
                setTextFromResource(spinnerB, selectionB, false, altIdx);
            }
            applyLayout(oldPhase);
        }
        // Outside a transition the buttons are placed at once; during one, advanceAnimation moves
        // them.
        if (isNotAnimating()) {
            positionButton(2, rowA);
            positionButton(1, cellB);
        }
        refreshLayout();
    }

    private void refreshLayout() {
        // Shows the panel pair for the active spinner, copies the band's text into caption and
        // hides the band.
        if (phase != 0) {
            cursor.refresh();
            boolean flag = false;
            if (phase == 2) flag = true;
            setPanel2States(flag);
            flag = false;
            if (phase == 1) flag = true;
            setPanelStates(flag);
            TextBuffer text = new TextBuffer(captionBox.getText());
            caption.setText(text);
            captionBox.setVisible(false);
            highlightC.setVisible(false);
            // cellA and rowB move under the cursor only while both are hidden. They are laid out
            // only if both already sit there.
            if (!cellA.visible && !rowB.visible) {
                cellA.setParent(cursor);
                rowB.setParent(cursor);
            }
            if (cellA.parent == cursor && rowB.parent == cursor) {
                updateHighlight(true);
                // Both are centred horizontally in the cursor and vertically on the backdrop.
                cellA.setPosition((short) ((cursor.width - cellA.width) / 2), (short) (backdrop.y + (backdrop.height - cellA.height) / 2));
                rowB.setPosition((short) ((cursor.width - rowB.width) / 2), (short) (backdrop.y + (backdrop.height - rowB.height) / 2));
            }
        }
    }

    public final void adjustSelection(boolean increment) {
        // Indices wrap: spinnerA runs 0 to 6 and spinnerB 0 to 9. Decrementing from 0 jumps to the
        // top (resetVal), and incrementing from the top jumps to 0. startVal is the index where
        // the wrap happens.
        if (phase != 0) {
            int startVal = 0;
            int incrStep = -1;
            int resetVal = 6;
            if (phase == 2) resetVal = 9;
            if (increment) {
                startVal = 6;
                if (phase == 2) startVal = 9;
                incrStep = 1;
                resetVal = 0;
            }
            if (phase == 1) {
                if (spinnerA.selectedIndex != startVal) {
                    spinnerA.select(spinnerA.selectedIndex + incrStep, false);
                } else {
                    spinnerA.select(resetVal, false);
                }
                selectionA = spinnerA.selectedIndex;
                // A choice that progress does not report as known is skipped by recursing one more
                // step. Index 0 gives -1 and is always accepted, so the recursion stops within one
                // lap of the spinner.
                if (!App.getInstance().getProgress().isIconKnown(getSelectionA()) && getSelectionA() != -1) {
                    adjustSelection(increment);
                    return;
                }
            } else if (phase == 2) {
                if (spinnerB.selectedIndex != startVal) {
                    spinnerB.select(spinnerB.selectedIndex + incrStep, false);
                } else {
                    spinnerB.select(resetVal, false);
                }
                selectionB = spinnerB.selectedIndex;
                if (!App.getInstance().getProgress().isLabelKnown(getSelectionB()) && getSelectionB() != -1) {
                    adjustSelection(increment);
                }
            }
        }
    }

    public final int getSelectionA() {
        return selectionA - 1;
    }

    public final int getSelectionB() {
        return selectionB - 1;
    }

    /**
     * Out-of-range choices map to none: a of 6 or more, or b of 9 or more, stores index 0. A value
     * of a = 2 stores index 3.
     */
    public final void setSelection(int a, int b) {
        int idxA = a;
        int idxB = b;
        if (a >= 6) idxA = -1;
        if (b >= 9) idxB = -1;
        selectionA = idxA + 1;
        selectionB = idxB + 1;
    }

    /**
     * inTransition is true from finishLayout until endAnimation, that is, while a transition runs.
     */
    public final boolean isNotAnimating() {
        if (!inTransition) {
            return true;
        }
        return false;
    }

    public final void showHint(int id) {
        // The hint frame is centred under root in parent coordinates, with x = root.x +
        // (root.width - frame.width) / 2 and y at root's bottom edge.
        short diff = (short) (root.width - frame.width);
        hintBox.setText(Labels.getLabel(id));
        frame.setPosition((short) (diff / 2 + root.x), (short) (root.y + root.height));
        frame.setVisible(true);
    }

    public final void hideHint() {
        frame.setVisible(false);
    }

    public final boolean isHintVisible() {
        return frame.visible;
    }

    public final short getHintHeight() {
        return frame.height;
    }

    private void buildCaptions(TextBuffer text) {
        // highlightA and hintBox2 are hidden copies of the band and caption. They sit in root's
        // parent at root's offset, the same coordinates as the cursor they animate toward.
        highlightA = new TileSprite();
        highlightA.setParent(root.parent);
        highlightA.setVisible(false);
        highlightA.setTiles(SpriteUtil.getDefaultTiles());
        highlightA.setPosition((short) (root.x + highlightC.x), (short) (root.y + highlightC.y));
        highlightA.setSize(highlightC.width, highlightC.height);
        hintBox2 = new Panel2();
        hintBox2.setStyle(icon);
        hintBox2.setText(text);
        hintBox2.setParent(root.parent);
        hintBox2.setVisible(false);
        hintBox2.setPosition((short) (root.x + captionBox.x), (short) (root.y + captionBox.y));
        hintBox2.setSize(captionBox.width, captionBox.lineHeight());
    }

    private void updateHighlight(boolean visible) {
        if (cellA.parent == cursor && rowB.parent == cursor) {
            // With visible true, phase 1 shows rowB and phase 2 shows cellA. Phase 0 or visible
            // false hides both.
            boolean showB = visible && phase == 1;
            rowB.setVisible(showB);
            boolean showA = visible && phase == 2;
            cellA.setVisible(showA);
        }
    }

    private void setPanelStates(boolean visible) {
        backdrop.setVisible(visible);
        highlightB.setVisible(visible);
    }

    private void setPanel2States(boolean visible) {
        panelB.setVisible(visible);
        panelA.setVisible(visible);
    }

    /**
     * These x positions must match leftEndX and rightEndX in applyLayout and applyLayoutAlt, or
     * the buttons jump when a transition ends.
     */
    private void positionButton(int which, Sprite choiceBtn) {
        int x;
        int slotIdx = 1;
        int offsetDir = 1;
        if (which == 2) {
            slotIdx = 3;
            offsetDir = -1;
        }
        // The lower of two placements wins. With root height 100, offset 30, padding 5 and button
        // height 40, y = max(70, 65) = 70.
        int y = LayoutUtils.max(root.height - Constants.getButtonOffset(), Constants.getButtonPadding() + root.height - choiceBtn.height);
        if (phase == 0) {
            // In phase 0 each button is centred in its half of root and moved half a margin
            // inward. With width 240, margin 10 and button width 40, cellB gets 45 and rowA gets
            // 155. In other phases the button centres sit a quarter of the cursor width either
            // side of root's centre.
            x = (offsetDir * Constants.getSideMargin() / 2) + (slotIdx * root.width / 2 - choiceBtn.width) / 2;
        } else {
            x = (root.width - offsetDir * cursor.width / 2 - choiceBtn.width) / 2;
        }
        choiceBtn.setPosition((short) x, (short) y);
    }

    /**
     * startX, startY, startWidth and startHeight hold highlightA's start rectangle (x, y, width, height);
     * endX, endY, endWidth and endHeight hold its end rectangle. This transition runs from the caption
     * band to the cursor, minus the cursor inset.
     */
    private void applyLayout(int oldPhase) {
        // Only a change out of phase 0 animates. Switching directly between phases 1 and 2 keeps
        // the current layout.
        if (oldPhase == 0) {
            // highlightA is put back on the band before its start rectangle is recorded.
            highlightA.setPosition((short) (root.x + highlightC.x), (short) (root.y + highlightC.y));
            highlightA.setSize(highlightC.width, highlightC.height);
            startX = highlightA.x;
            startY = highlightA.y;
            startWidth = highlightA.width;
            startHeight = highlightA.height;
            endX = cursor.x;
            endY = (short) (cursor.y + Constants.getCursorInset());
            endWidth = cursor.width;
            // The end rectangle leaves out the cursor's top inset.
            endHeight = (short) (cursor.height - Constants.getCursorInset());
            leftEndX = (short) ((root.width - cursor.width / 2 - cellB.width) / 2);
            rightEndX = (short) ((root.width + cursor.width / 2 - rowA.width) / 2);
            finishLayout();
        }
    }

    private void applyLayoutAlt() {
        // This is the mirror of applyLayout: the end rectangle is the band, and the start is the
        // cursor minus its inset.
        endX = (short) (root.x + highlightC.x);
        endY = (short) (root.y + highlightC.y);
        endWidth = highlightC.width;
        endHeight = highlightC.height;
        highlightA.setPosition(startX, startY);
        highlightA.setSize(startWidth, startHeight);
        startX = cursor.x;
        startY = (short) (cursor.y + Constants.getCursorInset());
        startWidth = cursor.width;
        startHeight = (short) (cursor.height - Constants.getCursorInset());
        // Button end positions equal positionButton's phase 0 positions.
        leftEndX = (short) ((root.width / 2 - cellB.width) / 2 + Constants.getSideMargin() / 2);
        rightEndX = (short) ((3 * root.width / 2 - rowA.width) / 2 - Constants.getSideMargin() / 2);
        finishLayout();
    }

    private void finishLayout() {
        // Buttons start from their current x.
        leftStartX = cellB.x;
        rightStartX = rowA.x;
        inTransition = true;
        cursor.setVisible(false);
        highlightA.setVisible(true);
        hintBox2.setVisible(true);
        highlightA.refresh();
        hintBox2.refresh();
        animStep = 0;
        register();
    }

    private void endAnimation() {
        // Returning to phase 0 takes the cursor out of the tree and shows the real band and
        // caption in place of the moving copies. For phases 1 and 2 the cursor reappears.
        if (phase == 0) {
            cursor.setParent((Panel) null);
            captionBox.setVisible(true);
            highlightC.setVisible(true);
            updateHighlight(false);
            highlightC.refresh();
            captionBox.refresh();
            highlightA.setVisible(false);
            hintBox2.setVisible(false);
        } else {
            cursor.setVisible(true);
            highlightA.setVisible(false);
            hintBox2.setVisible(false);
        }
        inTransition = false;
        unregister();
    }

    public final void create() {
        super.create();
        this.assets = GraphicsUtil.load(5570730);
        this.menuLayer = GraphicsUtil.load(3047517);
        this.menuRoot = GraphicsUtil.load(524304);
        this.root = new Panel();
        this.cellB = new Sprite();
        this.rowA = new Sprite();
    }

    public SelectorPanel(GameContext ctx) {
        super(ctx);
    }

    private void advanceAnimation(int delta) {
        // animStep is clamped to the duration, and endAnimation runs before the positions below.
        // The last frame is therefore drawn exactly at the end values.
        if (animStep + delta < Constants.getAnimationDuration()) {
            animStep += delta;
        } else {
            animStep = Constants.getAnimationDuration();
            endAnimation();
        }
        // Each value moves linearly as start - (start - end) * animStep / duration, multiplying
        // before dividing. For example, start 100, end 40 and step 3 of 12 give 100 - 60 * 3 / 12
        // = 85. The y matches positionButton's.
        cellB.setPosition((short) (leftStartX - (leftStartX - leftEndX) * animStep / Constants.getAnimationDuration()), (short) LayoutUtils.max(root.height - Constants.getButtonOffset(), Constants.getButtonPadding() + root.height - cellB.height));
        rowA.setPosition((short) (rightStartX - (rightStartX - rightEndX) * animStep / Constants.getAnimationDuration()), (short) LayoutUtils.max(root.height - Constants.getButtonOffset(), Constants.getButtonPadding() + root.height - rowA.height));
        highlightA.setPosition((short) (startX - (startX - endX) * animStep / Constants.getAnimationDuration()), (short) (startY - (startY - endY) * animStep / Constants.getAnimationDuration()));
        highlightA.setSize((short) (startWidth - (startWidth - endWidth) * animStep / Constants.getAnimationDuration()), (short) (startHeight - (startHeight - endHeight) * animStep / Constants.getAnimationDuration()));
        // hintBox2 keeps its x and is bottom-aligned with highlightA, whose height was updated
        // just above.
        hintBox2.setPosition(hintBox2.x, (short) (startY - (startY - endY) * animStep / Constants.getAnimationDuration() + highlightA.height - hintBox2.height));
    }

    /**
     * elapsed is not used; only delta advances the transition.
     */
    public final void update(int elapsed, int delta) {
        advanceAnimation(delta);
    }

    public final void load() {
        super.load();
        // Each part is taken from a fixed position in a pack's data list, so this must run only
        // after isReady is true.
        this.icon = TileSlot.cast(this.assets.data.get(2));
        this.cursor = Panel.cast(this.menuLayer.data.get(3));
        this.highlightB = TileSprite.cast(this.menuLayer.data.get(4));
        this.panelA = TileSprite.cast(this.menuLayer.data.get(5));
        this.backdrop = Panel.cast(this.menuLayer.data.get(6));
        this.panelB = Panel.cast(this.menuLayer.data.get(7));
        this.spinnerA = Board.cast(this.menuLayer.data.get(8));
        this.spinnerB = Board.cast(this.menuLayer.data.get(9));
        this.caption = Panel2.cast(this.menuLayer.data.get(10));
        this.cellA = Sprite.cast(this.menuRoot.data.get(2));
        this.rowB = Sprite.cast(this.menuRoot.data.get(3));
        this.frame = Panel.cast(this.menuLayer.data.get(24));
        this.hintBox = Panel2.cast(this.menuLayer.data.get(25));
    }

    private void setTextFromResource(Board board, int selIdx, boolean isSpinnerA, int altIdx) {
        // The none label sits in the first child of the selected item. spinnerA reads pack entry
        // 20 or 21 and spinnerB reads 22 or 23, chosen by altIdx.
        Panel2 slot = (Panel2) board.itemAt(selIdx).childAt(0);
        TextBuffer text = TextBuffer.cast(this.menuLayer.data.get(22 + altIdx));
        if (isSpinnerA) {
            text = TextBuffer.cast(this.menuLayer.data.get(20 + altIdx));
        }
        slot.setText(text);
    }

    public final boolean handleTouch(byte eventType, short[] data) {
        boolean handled = false;
        // A touch on spinnerA counts only while cellA is visible, and likewise spinnerB with rowB.
        // The first group is tested first, so a touch matching both opens phase 1.
        if ((Labels.hitTest(spinnerA, data) && cellA.visible) || (cellB.visible && Labels.hitTest(cellB, data)) || (cellA.visible && Labels.hitTest(cellA, data))) {
            setState(1);
            handled = true;
        } else if ((Labels.hitTest(spinnerB, data) && rowB.visible) || (rowA.visible && Labels.hitTest(rowA, data)) || (rowB.visible && Labels.hitTest(rowB, data))) {
            setState(2);
            handled = true;
        }
        return handled;
    }

    public final void refreshAll() {
        // Needs showCaption to have run, as highlightC and captionBox are read.
        root.refresh();
        highlightC.refresh();
        captionBox.refresh();
        frame.refresh();
        refreshLayout();
    }

    public final void attach(Panel parent) {
        super.attach(parent);
        this.root.enabled = true;
        // In phases 1 and 2 the cursor follows the new parent, where setState placed it beside
        // root.
        if (phase != 0) {
            this.cursor.setParent(parent);
        }
        this.animating = true;
        this.spinnerA.select(selectionA, false);
        this.spinnerB.select(selectionB, false);
        // cellA and rowB go back under the cursor hidden, and refreshLayout later shows the right
        // one.
        this.cellA.setParent(this.cursor);
        this.rowB.setParent(this.cursor);
        this.updateHighlight(false);
        // The hint frame joins the parent, not root, as showHint places it below root's bottom
        // edge.
        this.frame.setParent(parent);
        this.backdrop.selectable = false;
        this.panelB.selectable = false;
        this.setPanel2States(false);
    }
}
