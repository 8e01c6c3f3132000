/**
 * What the running session shares across screens: the scroller that host scroll input moves, and
 * the info text.
 */
public final class Session {
    static Scroller scroller;
    private static final Session info = new Session();
    /** The info text that the caller of InfoScreen puts here; empty until then. */
    public String text = "";

    public static Scroller getScroller() {
        return scroller;
    }

    /** The session's info, which InfoScreen shows. */
    public static Session getInfo() {
        return info;
    }
}
