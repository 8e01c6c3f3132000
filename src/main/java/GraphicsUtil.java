/**
 * Loads resource packs by id and releases them. A pack id is packed as (n<<15)|n; pack n is the
 * resource "/n.0" read through StreamReader: two header ints (page size, total size), an element
 * count, then the elements.
 */
public final class GraphicsUtil {
    public static ResourcePack load(int id) {
        ResourcePack pack = new ResourcePack();
        StreamReader stream = new StreamReader(new TextBuffer(id & 0x7FFF));
        DataReader reader = new DataReader(stream, stream.totalSize);
        reader.readInt();
        reader.readInt();
        ResourceFile data = new ResourceFile(reader.readShort());
        reader.file = data;
        for (int i = 0; i < data.elements.length; ++i) {
            data.elements[i] = reader.readObject((byte)0, true, false);
        }
        pack.data = data;
        return pack;
    }

    public static void release(ResourcePack pack) {
        pack.data = null;
    }
}
