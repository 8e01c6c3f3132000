/**
 * A sprite that keeps its child sprites in a singly linked list, from firstChild to lastChild
 * through nextSibling, and shows them through a scrollable viewport set by offsetX and offsetY.
 * render draws the children in list order, so later children are on top, while hitTest walks
 * backwards from lastChild so the top-most child under the point wins. List edits go through
 * removeChild and appendChild, which keep firstChild and lastChild consistent, and previousSibling
 * is a linear walk, so each reorder scans the list. readFrom builds the panel and its children
 * from a stream, and dispatchEvent reads or sets its rectangle for event 14.
 */
public class Panel extends BaseSprite {
    public byte depth = -1;
    /**
     * When set, render limits the children to the panel's box intersected with the current clip.
     */
    public boolean clipped;
    public short offsetX;
    public short offsetY;
    public BaseSprite firstChild;
    public BaseSprite lastChild;
    /** Whether the panel and its children can be hit (hitTest). */
    public boolean enabled = true;
    /** Whether the panel itself can be the hit, and not only its children (a backdrop is not). */
    public boolean selectable = true;
    /** Where the pack put the panel: its resting position when it is moved (BoardScreen2). */
    public short defaultX;
    public short defaultY;

    public BaseSprite hitTest(short x, short y) {
        if (!visible || !containsPoint(x, y)) {
            return null;
        }
        // A disabled panel blocks hits on its children too, not just on itself.
        if (!enabled) {
            return null;
        }

        // Converts the point from parent coordinates to content coordinates. With x 10, offsetX 30
        // and a point at 15, the children are tested at 35.
        short nx = (short) (x - this.x + this.offsetX);
        short ny = (short) (y - this.y + this.offsetY);

        for (BaseSprite child = lastChild; child != null; child = previousSibling(child)) {
            BaseSprite result = child.hitTest(nx, ny);
            if (result != null) {
                return result;
            }
        }

        // Children are tried first. A non-selectable panel returns null when no child is hit, even
        // if the point lies inside it.
        if (!selectable) {
            return null;
        }
        return super.hitTest(x, y);
    }

    public static Panel cast(Object o) {
        return (Panel) o;
    }

    public final void setOffset(short offsetX, short offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        super.invalidate();
    }

    /**
     * translate adds to the current offset, whereas setOffset replaces it. Both mark the panel for
     * redraw.
     */
    public final void translate(short dx, short dy) {
        this.offsetX += dx;
        this.offsetY += dy;
        super.invalidate();
    }

    public final void alignTo(BaseSprite child, boolean strict) {
        short[] offset = IntArrays.create();
        // computeOffset gives a delta, so it is added with translate rather than set.
        computeOffset(offset, child, strict);
        translate(IntArrays.getFirst(offset), IntArrays.getSecond(offset));
    }

    /** Brings the panel in front of its parent's other children. */
    public final void activate() {
        this.parent.moveToLast(this);
    }

    /** Puts panel behind this panel's other children. */
    public final void setBackground(Panel panel) {
        panel.setParent(this);
        this.insertFirst(panel);
    }

    /** Scrolls the children to offset down, no further than they reach. */
    public final void scrollContentTo(int offset) {
        int bottom = 0;
        // bottom starts at 0, so content shorter than the panel clamps the offset to 0. With
        // children reaching 300 and a height of 176, a request for 200 gives 124.
        for (BaseSprite child = this.firstChild; child != null; child = child.nextSibling) {
            bottom = Math.max(bottom, child.y + child.height);
        }
        this.setOffset(this.offsetX, (short) Math.max(0, Math.min(offset, bottom - this.height)));
    }

    public final void insertFirst(BaseSprite child) {
        // With zero or one child the method returns without changing anything.
        if (lastChild == firstChild) {
            return;
        }

        removeChild(child);
        // If child was the tail, removeChild has already moved lastChild, so only firstChild needs
        // changing here.
        child.nextSibling = firstChild;
        firstChild = child;
    }

    public final void moveToLast(BaseSprite child) {
        if (lastChild == firstChild) {
            return;
        }

        removeChild(child);
        appendChild(child);
    }

    // Places newChild directly in front of target.
    public final void insertAfter(BaseSprite newChild, BaseSprite target) {
        if (lastChild == firstChild || newChild == target) {
            return;
        }

        removeChild(newChild);
        // target is looked up after newChild has been unlinked, so its previous sibling reflects
        // the current list.
        BaseSprite previous = previousSibling(target);
        newChild.nextSibling = target;

        if (previous != null) {
            previous.nextSibling = newChild;
        } else {
            firstChild = newChild;
        }
    }

    public final short childCount() {
        short count = 0;
        for (BaseSprite child = firstChild; child != null; child = child.nextSibling) {
            count++;
        }
        return count;
    }

    public final BaseSprite childAt(int index) {
        BaseSprite child = firstChild;
        // index must be below childCount(). Otherwise the walk reaches null and the next step
        // throws NullPointerException.
        for (int i = 0; i < index; i++) {
            child = child.nextSibling;
        }
        return child;
    }

    public final void drawChildren(Renderer ctx) {
        for (BaseSprite child = firstChild; child != null; child = child.nextSibling) {
            if (child.visible) {
                child.render(ctx);
            }
        }
    }

    public final void appendChild(BaseSprite child) {
        BaseSprite tail = lastChild;
        // Clearing nextSibling first keeps the list ending at the new tail even if child still
        // held a stale link.
        child.nextSibling = null;

        if (tail != null) {
            tail.nextSibling = child;
        } else {
            firstChild = child;
        }

        lastChild = child;
        child.invalidate();
    }

    public final void removeChild(BaseSprite child) {
        BaseSprite next = child.nextSibling;
        BaseSprite prev = previousSibling(child);

        // If child was the tail, its predecessor becomes lastChild. When the list empties, both
        // ends become null.
        if (next == null) {
            lastChild = prev;
        }

        if (prev != null) {
            prev.nextSibling = next;
        } else {
            firstChild = next;
        }

        child.nextSibling = null;
        child.invalidate();
    }

    // Returns the child before target; if target is not found, the last child.
    public final BaseSprite previousSibling(BaseSprite target) {
        // If target is the first child, the walk stops at once and null comes back.
        BaseSprite previous = null;
        BaseSprite current = firstChild;

        while (current != null && target != current) {
            previous = current;
            current = current.nextSibling;
        }

        return previous;
    }

    // Computes the scroll needed to bring child into this panel's view.
    public final void computeOffset(short[] out, BaseSprite child, boolean strict) {
        int accumX = 0;
        int accumY = 0;

        Panel current = child.parent;
        // Adds each ancestor's position minus its scroll, from child's parent up to this panel, to
        // place child in this panel's content space. If this panel is not an ancestor, the walk
        // reaches null and a zero offset is written.
        while (current != null && current != this) {
            accumX += current.x - current.offsetX;
            accumY += current.y - current.offsetY;
            current = current.parent;
        }

        if (current == null) {
            IntArrays.setFirst((short) 0, out);
            IntArrays.setSecond((short) 0, out);
            return;
        }

        // dx is how far child's left edge sits from the viewport's left, and maxX how far its
        // right edge sits past the viewport's right. For example, width 100, offsetX 0 and a child
        // at 120 with width 30 give dx 120 and maxX 50, so the view scrolls by 50 and the child
        // ends at 70 to 100.
        int dx = accumX + child.x - offsetX;
        int dy = accumY + child.y - offsetY;

        int maxX = dx + child.width - width;
        int maxY = dy + child.height - height;

        boolean wideChild = child.width > width;
        boolean tallChild = child.height > height;

        int appliedX = 0;
        int appliedY = 0;

        // A child larger than the viewport cannot fit. strict aligns its far edge, and otherwise
        // its near edge is aligned.
        if (wideChild) {
            appliedX = strict ? maxX : dx;
        } else {
            // A child that fits moves only when it sticks out. When it is already fully visible,
            // both values stay 0.
            if (dx < 0) appliedX = dx;
            if (maxX > 0) appliedX = maxX;
        }

        if (tallChild) {
            appliedY = strict ? maxY : dy;
        } else {
            if (dy < 0) appliedY = dy;
            if (maxY > 0) appliedY = maxY;
        }

        IntArrays.setFirst((short) appliedX, out);
        IntArrays.setSecond((short) appliedY, out);
    }

    public final void setVisible(boolean visible) {
        // Children are shown or hidden before the panel itself. Event -122 is then sent with 1 for
        // visible or 0 for hidden.
        BaseSprite child = firstChild;
        while (child != null) {
            child.setVisible(visible);
            child = child.nextSibling;
        }
        super.setVisible(visible);
        dispatch(this, -122, visible ? 1 : 0);
    }

    public final void render(Renderer ctx) {
        // Children are drawn from origin x - offsetX, so raising offsetX slides the content left.
        short originX = (short) (x - offsetX);
        short originY = (short) (y - offsetY);

        ctx.translate(originX, originY);

        if (clipped) {
            // Clip children to the overlap of the current clip and this panel's viewport.
            short savedX = ctx.getClipX();
            short savedY = ctx.getClipY();
            short savedW = ctx.clipWidth;
            short savedH = ctx.clipHeight;

            // After the translate, the viewport in the children's coordinates starts at the offset
            // and spans width by height. It is intersected with the saved clip.
            int left = offsetX;
            int top = offsetY;
            int right = offsetX + width;
            int bottom = offsetY + height;

            int curLeft = savedX;
            int curTop = savedY;
            int curRight = savedX + savedW;
            int curBottom = savedY + savedH;

            if (curLeft > left) left = curLeft;
            if (curTop > top) top = curTop;
            if (curRight < right) right = curRight;
            if (curBottom < bottom) bottom = curBottom;

            short clipW = (short) (right - left);
            short clipH = (short) (bottom - top);

            // An empty overlap skips drawing the children. The saved clip is restored afterwards
            // so later drawing is not cut.
            if (clipW > 0 && clipH > 0) {
                ctx.setClip((short) left, (short) top, clipW, clipH);
                drawChildren(ctx);
                ctx.setClip(savedX, savedY, savedW, savedH);
            }
        } else {
            drawChildren(ctx);
        }

        // Undoes the translate, so the caller's origin is unchanged after render.
        ctx.translate((short) -originX, (short) -originY);
    }

    public void readFrom(DataReader stream) {
        super.readFrom(stream);
        // The default position comes from super.readFrom before the offsets are read. The
        // following fields must be read in exactly this order to match the stream.
        defaultX = x;
        defaultY = y;
        offsetX = stream.readShort();
        offsetY = stream.readShort();
        clipped = stream.readBoolean();
        depth = stream.readByte();

        short childCount = stream.readShort();
        for (int i = 0; i < childCount; i++) {
            // Each child is read as an object of type 67 and joined to this panel through
            // setParent.
            BaseSprite.cast(stream.readObject((byte) 67, true, false)).setParent(this);
        }
    }

    public final void dispatchEvent(int eventType, boolean apply, GameEvent payload) {
        if (apply) {
            switch (eventType) {

                case 14:
                    short[] bounds = payload.getRect();

                    short newX = RectUtils.getX(bounds);
                    short newY = RectUtils.getY(bounds);
                    short newW = RectUtils.getWidth(bounds);
                    short newH = RectUtils.getHeight(bounds);

                    // The offset shifts by the same delta as the move, so the origin x - offsetX
                    // stays the same and the children keep their place. Moving from x 10 to 40
                    // with offsetX 0 gives offsetX 30 and an origin still at 10.
                    short deltaX = (short) (newX - x);
                    short deltaY = (short) (newY - y);

                    setBounds(newX, newY, newW, newH);
                    translate(deltaX, deltaY);
                    return;
            }

        } else {
            switch (eventType) {

                case 14:
                    // When not applying, event 14 is a read: the current bounds are written into
                    // the payload.
                    payload.setRect(x, y, width, height);
                    return;
            }
        }

        // Event types other than 14 fall through to the base sprite.
        super.dispatchEvent(eventType, apply, payload);
    }
}
