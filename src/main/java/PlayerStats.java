/**
 * The player's results that the results screen (LevelScreen) shows: points, a count, and a time
 * in seconds.
 */
public final class PlayerStats {
    public int points;
    public int count;
    public int time;
    /** The player's name, which the battle scene's header shows. */
    public final TextBuffer name = new TextBuffer();

    public final int getPoints() {
        return this.points;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getTime() {
        return this.time;
    }
}
