/**
 * A bar drawn from three frames of one strip: a start cap, a tiled middle and an end cap, set side
 * by side. createParts must run before buildLayout, which loads the pack, sets the parts' sizes
 * and positions and attaches them. releaseParts detaches them and releases the pack. The parts are
 * shifted up by shift modulo the frame height, and the panel clips them.
 */
public final class SegmentedBar
        extends Panel {
    public int unit;
    public int shift;
    public boolean flipped;
    public AnimatedSprite startPart;
    public AnimatedSprite midPart;
    public AnimatedSprite endPart;
    public ResourcePack resource;

    public final short getLeftX() {
        return this.startPart.width;
    }

    public final void createParts() {
        this.startPart = new AnimatedSprite();
        this.midPart = new AnimatedSprite();
        this.endPart = new AnimatedSprite();
    }

    public SegmentedBar(int unit, int shift, boolean flipped) {


        this.unit = unit;

        this.flipped = flipped;

        this.shift = shift;

    }

    public final void buildLayout() {
        int segmentHeight = Constants.getBarSegmentHeight();
        int barWidth = Constants.getBarWidth();
        this.resource = GraphicsUtil.load(3080286);
        ResourceFile data = this.resource.data;
        int entry = 29;


        // The strip is pack entry 28, or entry 29 when flipped.
        if (!this.flipped) {
            entry = 28;
        }
        Tile strip = Tile.cast(data.get(entry));


        this.startPart.setFrames(strip);

        this.startPart.setFrame(0);
        int count = segmentHeight * this.unit / IntArrays.getSecond(this.startPart.getSize());
        if (count == this.unit) {
            this.startPart.getSize();
        }
        this.clipped = true;

        // offset is zero or negative and the parts grow by the same amount, so the panel keeps its
        // height. With segment height 10, unit 3, frame height 8 and shift 13: offset = -5, height
        // = 35, and the panel is 30 tall.
        short offset = (short) (-(this.shift % IntArrays.getSecond(this.startPart.getSize())));
        short height = (short) (segmentHeight * this.unit - offset);
        short startWidth = IntArrays.getFirst(this.startPart.getSize());
        // A fixed height keeps the stretched height if the frame is set again.
        this.startPart.fixedHeight = true;

        this.startPart.setSize(startWidth, height);

        this.startPart.setPosition((short) 0, offset);

        this.midPart.setFrames(strip);

        this.midPart.setFrame(1);

        this.midPart.setTiled(true);

        // The middle is tiled to a fixed width. The end cap keeps its frame width and starts where
        // the middle ends.
        this.midPart.setSize((short) Constants.getBarMiddleWidth(), height);

        this.midPart.setPosition(startWidth, offset);

        this.endPart.setFrames(strip);

        this.endPart.setFrame(2);

        this.endPart.fixedHeight = true;

        this.endPart.setSize(IntArrays.getFirst(this.endPart.getSize()), height);

        this.endPart.setPosition((short) (IntArrays.getFirst(this.midPart.getPosition()) + IntArrays.getFirst(this.midPart.getSize())), offset);


        this.setSize((short) barWidth, (short) (height + offset));


        this.startPart.setParent(this);

        this.midPart.setParent(this);

        this.endPart.setParent(this);

    }

    public final void releaseParts() {
        this.startPart.setParent(null);

        this.midPart.setParent(null);

        this.endPart.setParent(null);

        this.startPart = null;
        this.midPart = null;
        this.endPart = null;
        GraphicsUtil.release(this.resource);
        this.resource = null;
    }
}
