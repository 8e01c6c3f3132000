/**
 * One save in the record store: the streams of the state's parts, kept as one record under name
 * (a marker, the revision, then every stream's bytes in order). The revision counts the saves, so
 * of two buffers the one with the higher revision holds the newer save.
 */
public final class Buffer {
    private static final int MARKER = 0x3051D000;

    public TextBuffer name;
    public Stream[] streams;
    public int count;
    public int revision;

    public Buffer(TextBuffer name, Stream[] streams, int count) {
        this.name = new TextBuffer(name);
        this.streams = streams;
        this.count = count;
    }

    /**
     * Mode 0 loads the record into the streams when it exists, its checksum matches and it carries
     * the marker; otherwise the streams and revision stay as they are. Any other mode saves the
     * streams under the next revision when one of them changed.
     */
    public final boolean transfer(int mode) {
        if (mode != 0) {
            if (this.hasChanges()) {
                RecordBuffer record = new RecordBuffer(this.name, (byte)1, this.recordSize());
                record.writeInt(MARKER);
                record.writeInt(++this.revision);
                for (int i = 0; i < this.count; ++i) {
                    record.write(this.streams[i].data, this.streams[i].data.length);
                    this.streams[i].changed = false;
                }
                record.close();
            }
        } else if (RecordBuffer.exists(this.name)) {
            RecordBuffer record = new RecordBuffer(this.name, (byte)0, this.recordSize());
            if (record.valid && record.readInt() == MARKER) {
                this.revision = record.readInt();
                for (int i = 0; i < this.count; ++i) {
                    record.read(this.streams[i].data, this.streams[i].data.length);
                    this.streams[i].changed = false;
                }
            }
            record.close();
        }
        return true;
    }

    private boolean hasChanges() {
        for (int i = 0; i < this.count; ++i) {
            if (this.streams[i].changed) {
                return true;
            }
        }
        return false;
    }

    // Marker and revision, then every stream whole
    private int recordSize() {
        int size = 8;
        for (int i = 0; i < this.count; ++i) {
            size += this.streams[i].data.length;
        }
        return size;
    }

    /** The stream at index, rewound for a part to read or write from its start. */
    public final Stream getStream(int index) {
        Stream stream = this.streams[index];
        stream.position = 0;
        return stream;
    }

    public final void setName(TextBuffer name) {
        this.name = name;
    }

    /** Drops the streams; the buffer is not used afterwards. */
    public final void close() {
        this.streams = null;
    }
}
