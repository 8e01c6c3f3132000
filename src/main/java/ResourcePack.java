/**
 * A resource pack that GraphicsUtil loaded: its elements in data, null once released.
 */
public final class ResourcePack {
    public ResourceFile data;

    public final boolean isLoaded() {
        return this.data != null;
    }
}
