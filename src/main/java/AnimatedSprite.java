public final class AnimatedSprite
        extends Sprite {
    public FrameStrip frames;
    public int frame;
    public int[] valueBuffer = new int[1];

    /**
     * Re-applies the current frame so the size follows the new strip.
     */
    public final void setFrames(FrameStrip strip) {
        this.frames = strip;
        this.setFrame(this.frame);
    }

    /**
     * The frame number wraps: 5 in a 3-frame strip becomes 2. Fixed dimensions keep their current
     * size.
     */
    public final void setFrame(int n) {
        FrameStrip pieceSet = this.frames;
        if (pieceSet != null) {
            this.frame = n % pieceSet.frameCount();
            short frameWidth = pieceSet.frameWidth(this.frame);
            short frameHeight = pieceSet.frameHeight(this.frame);
            short w = this.fixedWidth ? this.width : frameWidth;
            short h = this.fixedHeight ? this.height : frameHeight;
            this.setSize(w, h);
        }
    }

    public final void render(RenderContext context) {
        if (this.frames == null) {
            return;
        }
        this.frames.drawFrame(this.frame, context, this.x, this.y, this.width, this.height, this.transform, this.anchor, this.fixedWidth, this.fixedHeight);
    }

    public final void loadState(DataNode node) {
        // Drawing comes only from the frame strip.
        this.image = null;
        super.loadState(node);
        this.frames = FrameStrip.fromData(node.find((byte) 37, true, false));
        this.frame = node.intValue();
        this.setFrame(this.frame);
    }

    public final void handleValue(int colorCode, boolean flag, ValueStream handler) {
        // value 7 reads or writes the current frame
        if (colorCode == 7) {
            // A read goes through setFrame, so the value wraps.
            if (flag) {
                handler.read(this.valueBuffer, 1);
                this.setFrame(this.valueBuffer[0]);
            } else {
                handler.write(new int[]{this.frame}, 1);
            }
        } else {
            super.handleValue(colorCode, flag, handler);
        }
    }
}
