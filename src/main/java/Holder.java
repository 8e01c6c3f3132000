// Wraps a single SoundPlayer
public final class Holder {

    /**
     * Each Holder creates and owns its own SoundPlayer in the constructor; every method only
     * forwards to it.
     */
    public SoundPlayer player;

    public final void applyVolume() {
        this.player.applyVolume();
    }

    public Holder() {
        this.player = new SoundPlayer();
    }

    // Current track
    public final MediaPlayerHolder getTrack() {
        return this.player.track;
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

    public final void togglePause() {
        this.player.togglePause();
    }

    public final void setTrack(MediaPlayerHolder track) {
        this.player.setTrack(track);
    }

    public final void play() {
        this.player.play();
    }

    public final short getVolume() {
        // Returns the player's volume.
        return this.player.getVolume();
    }

    public final void setLooping(boolean looping) {
        // Sets whether the player loops, and isLooping reads the same setting back.
        this.player.setLooping(looping);
    }

    public final boolean isLooping() {
        return this.player.isLooping();
    }
}
