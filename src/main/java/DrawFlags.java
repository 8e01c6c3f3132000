import javax.microedition.lcdui.game.Sprite;

/**
 * How Renderer draws a frame, in one int: the drawRegion transform in bits 16 to 18 (the frame
 * mirrored across, down, or both), whether it repeats across (bit 8) and down (bit 9) its box, and
 * in the low byte the slot the caller names (Tile names 255), which the drawing does not read.
 */
public final class DrawFlags {
    public static final int REPEAT_ACROSS = 0x100;
    public static final int REPEAT_DOWN = 0x200;

    public static int modeFor(boolean mirrorAcross, boolean mirrorDown) {
        if (mirrorAcross) {
            return mirrorDown ? Sprite.TRANS_ROT180 : Sprite.TRANS_MIRROR;
        }
        return mirrorDown ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_NONE;
    }

    public static int withSlot(int slot, int mode) {
        return mode << 16 | slot & 0xFF;
    }

    public static int buildFlags(int flags, boolean repeatAcross, boolean repeatDown) {
        return flags | (repeatAcross ? REPEAT_ACROSS : 0) | (repeatDown ? REPEAT_DOWN : 0);
    }

    /** The drawRegion transform the flags hold. */
    public static int transform(int flags) {
        return flags >>> 16 & 7;
    }
}
