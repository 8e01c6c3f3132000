/**
 * Describes a set of sprite frames. data holds per-frame fields read through FrameData, and sheet
 * holds the source image; read fills both. draw places frame idx at x,y and mirrors the offsets
 * when mirrorAcross or mirrorDown is set. When repeatAcross or repeatDown is set, it uses the clipped renderer call,
 * clipped to the x,y,w,h box.
 */
public final class Tile {
    public short[] data;
    public IconSet sheet;

    public static Tile cast(Object o) {
        return (Tile) o;
    }

    public final short getFrameWidth(int idx) {
        return FrameData.get(idx, 6, this.data);
    }

    public final short getFrameHeight(int idx) {
        return FrameData.get(idx, 7, this.data);
    }

    public final int size() {
        return FrameData.count(this.data);
    }

    public final void draw(int idx, Renderer g, short x, short y, short w, short h, boolean mirrorAcross, boolean mirrorDown, boolean repeatAcross, boolean repeatDown) {
        int drawFlags = DrawFlags.buildFlags(DrawFlags.withSlot(255, DrawFlags.modeFor(mirrorAcross, mirrorDown)), repeatAcross, repeatDown);
        short[] spriteData = this.data;
        // When flipped, drawX is x plus field 6 minus field 4 minus field 2; otherwise it is x
        // plus field 4. With fields 6, 4 and 2 of 32, 4 and 20 and x of 100, that gives 108
        // instead of 104. drawY works the same way vertically with fields 7, 5 and 3.
        short drawX = mirrorAcross ? (short)(x + FrameData.get(idx, 6, spriteData) - FrameData.get(idx, 4, spriteData) - FrameData.get(idx, 2, spriteData)) : (short)(x + FrameData.get(idx, 4, spriteData));
        short drawY = mirrorDown ? (short)(y + FrameData.get(idx, 7, spriteData) - FrameData.get(idx, 5, spriteData) - FrameData.get(idx, 3, spriteData)) : (short)(y + FrameData.get(idx, 5, spriteData));
        if (repeatAcross || repeatDown) {
            // The clipped call receives drawX and drawY relative to x,y rather than as absolute
            // positions.
            g.drawRegionClipped(this.sheet, FrameData.get(idx, 6, spriteData), FrameData.get(idx, 7, spriteData), (short)(drawX - x), (short)(drawY - y), FrameData.get(idx, 0, spriteData), FrameData.get(idx, 1, spriteData), FrameData.get(idx, 2, spriteData), FrameData.get(idx, 3, spriteData), x, y, w, h, drawFlags);
        } else {
            g.drawRegion(this.sheet, drawX, drawY, FrameData.get(idx, 0, spriteData), FrameData.get(idx, 1, spriteData), FrameData.get(idx, 2, spriteData), FrameData.get(idx, 3, spriteData), drawFlags);
        }
    }

    public final void read(DataReader resource) {
        this.data = FrameData.toShorts(resource.readObject((byte) 52, false, false));
        this.sheet = IconSet.cast(resource.readObject((byte) 64, true, false));
    }
}
