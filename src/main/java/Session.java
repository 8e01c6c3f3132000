/**
 * What the running session shares across screens: the scroller that host scroll input moves.
 */
public final class Session {
    static Scroller scroller;

    public static Scroller getScroller() {
        return scroller;
    }
}
