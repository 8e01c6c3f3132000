/**
 * The one lock around every change to the sound players' state. It is taken and released in
 * separate calls (lock, unlock) and is re-entrant: the thread that holds it may take it again, as
 * SoundPlayer.play does when it retries, and it is free again after as many unlocks as locks.
 */
public final class AudioLock {
    private static final Object monitor = new Object();
    private static Thread owner;
    private static int count;

    public static void lock() {
        Thread current = Thread.currentThread();
        synchronized (monitor) {
            while (owner != null && owner != current) {
                try {
                    monitor.wait();
                } catch (InterruptedException e) {
                }
            }
            owner = current;
            ++count;
        }
    }

    public static void unlock() {
        synchronized (monitor) {
            if (--count == 0) {
                owner = null;
                monitor.notifyAll();
            }
        }
    }
}
