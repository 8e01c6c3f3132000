/**
 * A timed animation from a pack: keys that pose its target over time. The frame is the playhead
 * in milliseconds. LayoutUtils.playForward plays it forward from 0, playBackward backward from a
 * given frame; while it plays it is a registered Actor, and each engine update moves the frame by
 * the update's milliseconds and poses the target there. Past either end of its keys the target
 * holds the end pose while the frame runs on, so callers wait for the frame they need (forward to
 * the track's length, backward below 0); LayoutUtils.stopAnimation stops it where it is.
 */
public final class Animation extends Actor {
    /** The playhead in milliseconds, 0 until the animation is first played. */
    public int frame;
    /** 1 playing forward, -1 backward. */
    private int step;
    /** The actor the keys pose, null for an animation that only keeps time. */
    private Actor target;
    /** The Actor event the poses are sent as (14: the bounds x, y, width, height). */
    private byte property;
    /** The keys' times in rising order, and the four values of each key. */
    private short[] times;
    private short[] values;
    private final GameEvent pose = new GameEvent();

    public static Animation cast(Object o) {
        return (Animation) o;
    }

    /** Plays from frame on, by step 1 forward or -1 backward, posing the target there at once. */
    public final void play(int frame, int step) {
        this.frame = frame;
        this.step = step;
        this.applyPose();
        if (!this.isRegistered()) {
            this.register();
        }
    }

    public final void update(int time, int delta) {
        this.frame += this.step * delta;
        this.applyPose();
    }

    /** Sends the target the values at the frame: between two keys, the straight line between them. */
    private void applyPose() {
        if (this.target == null) {
            return;
        }
        int last = this.times.length - 1;
        int at = Math.max(0, Math.min(this.frame, this.times[last]));
        int key = 0;
        while (key < last && this.times[key + 1] <= at) {
            ++key;
        }
        for (int i = 0; i < 4; ++i) {
            int value = this.values[4 * key + i];
            if (key < last) {
                value += (this.values[4 * key + 4 + i] - value) * (at - this.times[key]) / (this.times[key + 1] - this.times[key]);
            }
            this.pose.rect[i] = (short) value;
        }
        this.target.dispatchEvent(this.property, true, this.pose);
    }

    /** The target (a sprite element, a reference or none), the event, the key count, the keys. */
    public final void readFrom(DataReader reader) {
        this.target = Actor.of(reader.readObject((byte) 67, true, false));
        this.property = reader.readByte();
        int count = reader.readByte();
        this.times = new short[count];
        this.values = new short[4 * count];
        for (int i = 0; i < count; ++i) {
            this.times[i] = reader.readShort();
            for (int j = 0; j < 4; ++j) {
                this.values[4 * i + j] = reader.readShort();
            }
        }
    }
}
