/**
 * Global counter.
 */
public final class UsageCounter {
	/**
	 * Static, so one count is shared; each incrementCount call adds one.
	 */
	public static int launchCount = 0;

	/** Increments the counter. */
	public static void incrementCount() {
		launchCount++;
	}
}
