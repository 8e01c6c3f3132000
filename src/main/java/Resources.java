/**
 * Static access to the loaded resource packs.
 */
public class Resources {
    public Resources() {
    }
}
