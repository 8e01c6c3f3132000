/**
 * A sprite that shows one frame of a Tile strip at a time and sizes itself to that frame.
 * setFrames and setFrame pick the frame, wrapping the index by the strip's size. Then they set the
 * sprite's size from that frame, keeping the current width or height where fixedWidth or
 * fixedHeight is set. render hands the frame and those flags to the strip to draw. readFrom and
 * dispatchEvent both end in setFrame, so a frame restored from data or set by event 7 is wrapped
 * and sized the same way.
 */
public final class AnimatedSprite
        extends Sprite {
    public Tile frames;
    public int frame;
    public int[] valueBuffer = new int[1];
    /**
     * Whether the width, or the height, stays as set when the frame changes; the frame then
     * repeats across, or down.
     */
    public boolean fixedWidth;
    public boolean fixedHeight;

    public final void setFrames(Tile strip) {
        this.frames = strip;
        // Re-applies the stored index against the new strip, so the index is wrapped and the size
        // matches the new strip's frame.
        this.setFrame(this.frame);
    }

    public final void setFrame(int n) {
        Tile pieceSet = this.frames;
        if (pieceSet != null) {
            // The index wraps by the strip's length: with 4 frames, n = 5 gives frame 1.
            this.frame = n % pieceSet.size();
            short frameWidth = pieceSet.getFrameWidth(this.frame);
            short frameHeight = pieceSet.getFrameHeight(this.frame);
            // A fixed dimension keeps the sprite's current value instead of taking the frame's.
            short w = this.fixedWidth ? this.width : frameWidth;
            short h = this.fixedHeight ? this.height : frameHeight;
            this.setSize(w, h);
        }
    }

    public static AnimatedSprite cast(Object o) {
        return (AnimatedSprite) o;
    }

    /** Plays the strip: shows its next frame. */
    public final void activate() {
        // Past the last frame this wraps back to frame 0 through setFrame's modulo.
        this.setFrame(this.frame + 1);
    }

    public final void render(Renderer context) {
        if (this.frames == null) {
            return;
        }
        this.frames.draw(this.frame, context, this.x, this.y, this.width, this.height, this.mirrored, false, this.fixedWidth, this.fixedHeight);
    }

    public final void readFrom(DataReader reader) {
        this.image = null;
        super.readFrom(reader);
        this.frames = Tile.cast(reader.readObject((byte) 39, true, false));
        this.frame = reader.readInt();
        this.fixedWidth = reader.readBoolean();
        this.fixedHeight = reader.readBoolean();
        // Runs after both flags are read, so the size honours the restored fixedWidth and
        // fixedHeight and the restored index is wrapped.
        this.setFrame(this.frame);
    }

    public final void dispatchEvent(int eventType, boolean apply, GameEvent payload) {
        // value 7 reads or writes the current frame
        if (eventType == 7) {
            if (apply) {
                // Reads one int into the reused buffer; setFrame then wraps it, so out-of-range
                // values still land on a valid frame.
                payload.read(this.valueBuffer, 1);
                this.setFrame(this.valueBuffer[0]);
            } else {
                payload.write(new int[]{this.frame}, 1);
            }
        } else {
            super.dispatchEvent(eventType, apply, payload);
        }
    }
}
