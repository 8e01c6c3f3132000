/**
 * Reads a resource pack's elements from a ByteSource: numbers big-endian, and typed objects as a
 * type byte (0 for none, 1 for a reference) followed by the object's own data, built by readObject.
 */
public final class DataReader {
    /** The reader that is reading a pack now. */
    private static DataReader current;
    private final ByteSource source;
    /** Bytes left in the pack. */
    private int remaining;
    /** The pack's elements read so far, which type 1 refers to. */
    public ResourceFile file;

    public DataReader(ByteSource source, int length) {
        this.source = source;
        this.remaining = length;
    }

    /** Whether the pack being read has data left. */
    public static boolean isAvailable() {
        return current != null && current.remaining > 0;
    }

    public final byte readByte() {
        --this.remaining;
        return this.source.readByte();
    }

    public final short readShort() {
        return (short)((this.readByte() & 0xFF) << 8 | this.readByte() & 0xFF);
    }

    public final int readInt() {
        this.remaining -= 4;
        return this.source.readInt();
    }

    public final boolean readBoolean() {
        return this.readByte() != 0;
    }

    public final byte[] readBytes(int count) {
        byte[] bytes = new byte[count];
        if (count > 0) {
            this.remaining -= count;
            this.source.read(bytes, 0, count);
        }
        return bytes;
    }

    public final int[] readInts(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; ++i) {
            values[i] = this.readInt();
        }
        return values;
    }

    /** Reads one element: its type byte, then its data. The type byte says what is built. */
    public final Object readObject(byte type, boolean nullable, boolean shared) {
        DataReader outer = current;
        current = this;
        try {
            switch (this.readByte()) {
            case 1: {
                // A reference to an element read before, or to a sprite inside it: the element's
                // index, then the child indexes down its panels.
                Object node = this.file.get(this.readShort());
                for (int depth = this.readByte(); depth > 0; --depth) {
                    node = Panel.cast(node).childAt(this.readByte());
                }
                return node;
            }
            case 35: {
                short[] text = new short[this.readShort() + 1];
                for (int i = 0; i < text.length - 1; ++i) {
                    text[i] = this.readShort();
                }
                return new TextBuffer(text);
            }
            case 30: {
                Panel2 label = new Panel2();
                label.readFrom(this);
                return label;
            }
            case 36: {
                TileSlot font = new TileSlot();
                font.readFrom(this);
                return font;
            }
            case 37: {
                TextStyle style = new TextStyle();
                style.readFrom(this);
                return style;
            }
            case 38: {
                TextRenderer renderer = new TextRenderer();
                renderer.readFrom(this);
                return renderer;
            }
            case 39: {
                Tile frames = new Tile();
                frames.read(this);
                return frames;
            }
            case 40: {
                short[] values = new short[this.readShort()];
                for (int i = 0; i < values.length; ++i) {
                    values[i] = this.readShort();
                }
                return values;
            }
            case 41: {
                AnimatedSprite sprite = new AnimatedSprite();
                sprite.readFrom(this);
                return sprite;
            }
            case 46: {
                Board board = new Board();
                board.readFrom(this);
                return board;
            }
            case 47: {
                TileSprite tile = new TileSprite();
                tile.readFrom(this);
                return tile;
            }
            case 60: {
                Panel panel = new Panel();
                panel.readFrom(this);
                return panel;
            }
            case 61: {
                ToggleSprite toggle = new ToggleSprite();
                toggle.readFrom(this);
                return toggle;
            }
            case 62: {
                GamePanel game = new GamePanel();
                game.readFrom(this);
                return game;
            }
            case 63: {
                Sprite icon = new Sprite();
                icon.readFrom(this);
                return icon;
            }
            case 64: {
                IconSet icons = new IconSet();
                icons.readFrom(this);
                return icons;
            }
            case 65:
                return new DataBlock().readFrom(this);
            case 66: {
                Animation animation = new Animation();
                animation.readFrom(this);
                return animation;
            }
            case 80: {
                MediaPlayerHolder sound = new MediaPlayerHolder();
                sound.load(this);
                return sound;
            }
            case 90:
                return this.readInts(this.readByte());
            case 92:
                return new Integer(this.readInt());
            case 91: {
                ActivateCommand cheat = new ActivateCommand();
                int mode = this.readByte();
                int length = this.readByte();
                cheat.setValues(mode, this.readInts(length), length, this.readByte());
                return cheat;
            }
            default:
                return null;
            }
        } finally {
            current = outer;
        }
    }
}
