/**
 * Computes a CRC-32 over size bytes starting at offset, using a table for the reflected polynomial
 * 0xEDB88320 that is rebuilt on each call. toUnsigned maps a byte to 0 to 255.
 */
public final class Crc32 {
    public static int toUnsigned(byte b) {
        return b & 0xFF;
    }

    public static long crc32(byte[] data, int offset, int size) {
        long[] crcTable = new long[256];

        // create lookup table
        for (int i = 0; i < 256; i++) {
            long c = i;
            for (int k = 0; k < 8; k++) {
                if ((c & 1L) != 0L) {
                    c = 0xedb88320L ^ (c >> 1);
                } else {
                    c = c >> 1;
                }
            }

            crcTable[i] = c;
        }

        long crc = 0xffffffffL;
        for (int n = offset; n < size + offset; n++) {
            // Only the low 8 bits select the table entry, so sign extension of a negative byte has
            // no effect.
            crc = crcTable[(int) (crc ^ data[n]) & 255] ^ (crc >> 8);
        }
        return crc ^ 0xffffffffL;
    }
}
