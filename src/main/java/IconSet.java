import javax.microedition.lcdui.Image;

/**
 * A picture kept as its indexed PNG bytes, so that another palette can be put in: setData writes
 * a DataBlock's colours and checksum as the PNG's PLTE chunk, which follows the image header at
 * byte 33, and decodes the picture again.
 */
public final class IconSet {
    public byte[] png;
    public Image image;
    public short width;
    public short height;

    public static IconSet cast(Object o) {
        return (IconSet) o;
    }

    public final void setData(DataBlock block) {
        this.decode(block.data);
    }

    /** Decodes the PNG, first putting in palette (colours then their 4-byte CRC) unless it is null. */
    private void decode(byte[] palette) {
        if (palette != null) {
            // The PNG must hold a PLTE chunk of the palette's length: it is overwritten in place.
            int length = palette.length - 4;
            this.png[33] = 0;
            this.png[34] = 0;
            this.png[35] = (byte) (length >>> 8);
            this.png[36] = (byte) length;
            this.png[37] = 'P';
            this.png[38] = 'L';
            this.png[39] = 'T';
            this.png[40] = 'E';
            System.arraycopy(palette, 0, this.png, 41, palette.length);
        }
        this.image = Image.createImage(this.png, 0, this.png.length);
        this.width = (short) this.image.getWidth();
        this.height = (short) this.image.getHeight();
    }

    /** Reads the PNG's length and bytes. */
    public final void readFrom(DataReader reader) {
        this.png = reader.readBytes(reader.readInt());
        this.decode(null);
    }
}
