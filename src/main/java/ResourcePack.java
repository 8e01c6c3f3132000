/**
 * A resource pack that GraphicsUtil loaded: its elements in data, null once released.
 */
public final class ResourcePack {
    public int id;
    public ResourceFile data;

    public ResourcePack(int id) {
        this.id = id;
    }

    public final boolean isLoaded() {
        return this.data != null;
    }
}
