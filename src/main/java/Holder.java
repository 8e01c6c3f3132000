// Wraps a single SoundPlayer
public final class Holder {

    /**
     * Each Holder creates and owns its own SoundPlayer in the constructor; every method only
     * forwards to it.
     */
    public SoundPlayer holder;

    public final void reset() {
        this.holder.applyVolume();
    }

    public Holder() {
        this.holder = new SoundPlayer();
    }

    // Current track
    public final MediaPlayerHolder getView() {
        return this.holder.track;
    }

    public static Holder[] createHolders(int count) {
        // A count of 0 gives an empty array, and a negative count throws
        // NegativeArraySizeException.
        Holder[] holders = new Holder[count];

        for(int i = 0; i < count; ++i) {
            holders[i] = new Holder();
        }

        return holders;
    }

    public final void tick() {
        this.holder.togglePause();
    }

    public final void setView(MediaPlayerHolder track) {
        this.holder.setTrack(track);
    }

    public final void init() {
        this.holder.play();
    }

    public final short getState() {
        // Returns the player's volume.
        return this.holder.getVolume();
    }

    public final void setVisible(boolean looping) {
        // Sets whether the player loops, and isVisible reads the same setting back.
        this.holder.setLooping(looping);
    }

    public final boolean isVisible() {
        return this.holder.isLooping();
    }
}
