/**
 * Manages a framed panel built from eight border cells plus a frame sprite, two edge toggles, a
 * title and a hud animation, all taken from one resource pack. create requests the pack, load
 * casts its entries once isReady holds, and attach hides the root, title and frame. layout then
 * places the cells around a given rectangle whenever state is 1. setEnabled, setState and
 * setFlipped change what layout shows. The hud animation, started by onShow and stopped by onHide,
 * gates the title and isFull. release stops the animation and drops the references before
 * releasing the pack.
 */
public final class PanelView extends BaseScreen {
    /**
     * setState hides root when this is 0 and shows it for any other value; layout places the parts
     * only when it is 1.
     */
    public int state;
    public Animation hud;
    public Sprite frame;
    public ToggleSprite rightEdge;
    public ToggleSprite leftEdge;
    public Sprite title;
    /**
     * Gates the frame's visibility in layout; starts true.
     */
    public boolean visible;
    /**
     * When false, layout leaves the edge visibility as it is.
     */
    public boolean active;
    public Sprite[] cells = null;
    /**
     * Set true in the constructor and not changed in this class; it is part of the title test in
     * layout.
     */
    public boolean dirty;

    /**
     * A point hits if Labels.hitTest puts it on the frame, or if it lies in the box from cell 0's
     * position to cell 7's position, edges included. With cell 0 at (10, 20) and cell 7 at (90,
     * 60), point (90, 40) is inside and (91, 40) is outside.
     */
    public final boolean containsPoint(short[] point) {
        short pointX = RectUtils.getX(point);
        short pointY = RectUtils.getY(point);
        if (!Labels.hitTest(this.frame, point) && (RectUtils.getX(this.cells[0].getPosition()) > pointX || RectUtils.getY(this.cells[0].getPosition()) > pointY || RectUtils.getX(this.cells[7].getPosition()) < pointX || RectUtils.getY(this.cells[7].getPosition()) < pointY)) {
            return false;
        } else {
            return true;
        }
    }

    public final void release() {
        this.frame = null;
        this.rightEdge = null;
        this.leftEdge = null;
        this.title = null;
        this.cells = null;
        LayoutUtils.stopAnimation(this.hud);
        this.hud = null;
        super.release();
        // The pack is released after super.release, once the sprites taken from it are dropped.
        GraphicsUtil.release(this.assets);
    }

    public final boolean isReady() {
        return this.assets.isLoaded();
    }

    public final void create() {
        super.create();
        this.assets = GraphicsUtil.load(1572912);
        this.cells = new Sprite[8];

        for (int i = 0; i < this.cells.length; ++i) {
            this.cells[i] = null;
        }

    }

    /**
     * Pack entry layout: 0 root, 1 hud, 2 frame, 3 leftEdge, 4 rightEdge, 5 to 12 cells, 13 title.
     */
    public final void load() {
        super.load();
        this.root = Panel.cast(this.assets.data.get(0));
        this.frame = Sprite.cast(this.assets.data.get(2));
        Object entry = this.assets.data.get(3);
        this.leftEdge = ToggleSprite.fromObject(entry);
        entry = this.assets.data.get(4);
        this.rightEdge = ToggleSprite.fromObject(entry);

        for (int i = 0; i < 8; ++i) {
            entry = this.assets.data.get(5 + i);
            this.cells[i] = Sprite.cast(entry);
        }

        entry = this.assets.data.get(13);
        this.title = Sprite.cast(entry);
        entry = this.assets.data.get(1);
        this.hud = Animation.cast(entry);
    }

    public final void layout(short x, short y, short width, short height, int edges, boolean locked) {
        if (this.state == 1) {
            short edgeY = y;
            BaseSprite parent = this.root.parent;
            // If the rectangle would start above the parent's top, the edges are pinned instead.
            // With parent.y 30, root.y 5 and y -40, the sum 30 - 40 is below 0, so edgeY becomes
            // -30 + 5 = -25.
            if (parent.y + y < 0) {
                edgeY = (short) (-parent.y + this.root.y);
            }

            // leftEdge sits left of x, overlapping by 3, and rightEdge starts right after x plus
            // width.
            this.leftEdge.setPosition((short) (x - this.leftEdge.width + 3), edgeY);
            this.rightEdge.setPosition((short) (x + width + 0), edgeY);
            if (this.active) {
                // Edges 0 shows both edges, 1 only leftEdge, 2 only rightEdge; other values, or an
                // inactive panel, leave visibility unchanged.
                switch (edges) {
                    case 0:
                        this.leftEdge.setVisible(true);
                        this.rightEdge.setVisible(true);
                        break;
                    case 1:
                        this.leftEdge.setVisible(true);
                        this.rightEdge.setVisible(false);
                        break;
                    case 2:
                        this.leftEdge.setVisible(false);
                        this.rightEdge.setVisible(true);
                        break;
                    default:
                        break;
                }
            }

            // Cells are refreshed before their widths and heights are read below.
            for (int i = 0; i < 8; ++i) {
                this.cells[i].refresh();
            }

            // The cells form a border with no centre: 0, 1 and 2 are the top row, 3 and 4 the
            // sides, and 5, 6 and 7 the bottom row. With x 0, width 100 and cells 0 and 2 each 8
            // wide, cell 1 lands at x 8 with width 84 and cell 2 at x 92.
            this.cells[0].setPosition(x, y);
            this.cells[1].setPosition((short) (x + this.cells[0].width), y);
            this.cells[1].setSize((short) (width - this.cells[0].width - this.cells[2].width), this.cells[1].height);
            this.cells[2].setPosition((short) (x + this.cells[0].width + this.cells[1].width), y);
            // The side cells stretch vertically: with height 60 and corners 8 tall, cell 3 gets
            // height 44.
            this.cells[3].setPosition(x, (short) (y + this.cells[0].height));
            this.cells[3].setSize(this.cells[3].width, (short) (height - this.cells[0].height - this.cells[5].height));
            // Cell 4 is right-aligned inside the rectangle and sized against corners 2 and 7.
            this.cells[4].setPosition((short) (x + width - this.cells[4].width), (short) (y + this.cells[2].height));
            this.cells[4].setSize(this.cells[4].width, (short) (height - this.cells[2].height - this.cells[7].height));
            // The bottom row sits below cell 0 plus cell 3's new height, so cell 3 must be sized
            // first.
            this.cells[5].setPosition(x, (short) (y + this.cells[0].height + this.cells[3].height));
            this.cells[6].setPosition((short) (x + this.cells[5].width), (short) (y + this.cells[0].height + this.cells[3].height));
            this.cells[6].setSize((short) (width - this.cells[5].width - this.cells[7].width), this.cells[6].height);
            this.cells[7].setPosition((short) (x + this.cells[5].width + this.cells[6].width), (short) (y + this.cells[0].height + this.cells[3].height));
            this.frame.refresh();
            boolean showFrame;
            // After a locked layout, visible latches false until setEnabled(true) sets it again.
            if (!locked && this.visible) {
                showFrame = true;
            } else {
                showFrame = false;
            }

            this.visible = showFrame;
            this.frame.setVisible(this.visible);
            // The frame sits leftEdge height plus 19 above the rectangle's bottom, but never
            // higher than y plus leftEdge height. With y 0, height 100 and leftEdge height 20 that
            // gives 61; with height 30 it gives -9, which is clamped to 20.
            short frameY = (short) (y + height - (this.leftEdge.height + 19));
            if (frameY < (short) (y + this.leftEdge.height)) {
                frameY = (short) (y + this.leftEdge.height);
            }

            // The frame sits 16 left of x, clamped to 0.
            short frameX = (short) (x - 16);
            if (frameX < 0) {
                frameX = 0;
            }

            this.frame.setPosition(frameX, frameY);
            this.title.setParent(this.frame.parent);
            this.title.refresh();
            BaseSprite titleSprite = this.title;
            boolean showTitle;
            // Title shows only for locked layouts with dirty set and hud time still 0; it is
            // centered in the rectangle.
            if (this.dirty && locked && this.hud.frame == 0) {
                showTitle = true;
            } else {
                showTitle = false;
            }

            titleSprite.setVisible(showTitle);
            // Centring uses integer halves: width 100 and title width 31 give x + 34.
            this.title.setPosition((short) (x + (width - this.title.width) / 2), (short) (y + (height - this.title.height) / 2));
        }

        // root is refreshed for every state, even when nothing above ran.
        this.root.refresh();
    }

    /**
     * Sets both flags and shows or hides both edges directly, with no layout needed.
     */
    public final void setEnabled(boolean value) {
        this.active = value;
        this.visible = value;
        this.leftEdge.setVisible(value);
        this.rightEdge.setVisible(value);
    }

    public final void setState(int value) {
        this.state = value;
        if (this.state == 0) {
            this.root.setVisible(false);
        } else {
            this.root.setVisible(true);
        }

    }

    public final boolean isFull() {
        if (this.hud.frame >= 500) {
            return true;
        }

        return false;
    }

    /**
     * The flag is stored on the two edges only; this class does not read it back.
     */
    public final void setFlipped(boolean flipped) {
        this.leftEdge.flipped = flipped;
        this.rightEdge.flipped = flipped;
    }

    public final void onShow() {
        LayoutUtils.playForward(this.hud);
    }

    public final void onHide() {
        LayoutUtils.stopAnimation(this.hud);
    }

    /**
     * Starts with state 0, so root stays hidden and layout places nothing until setState is given
     * 1.
     */
    public PanelView(GameContext context) {
        super(context);
        this.state = 0;
        this.visible = true;
        this.active = true;
        this.dirty = true;
    }

    /**
     * Needs load to have run first, since root, title and frame come from the pack.
     */
    public final void attach(Panel panel) {
        super.attach(panel);
        this.root.setVisible(false);
        this.title.setVisible(false);
        this.frame.setVisible(false);
    }
}
