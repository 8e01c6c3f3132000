/**
 * Static access to the loaded resource packs.
 */
public class Resources {
    public Resources() {
    }

    /** Element index of the pack of the screen on show. */
    public static Object get(int index) {
        return App.getInstance().getScreen().pack.data.get(index);
    }
}
