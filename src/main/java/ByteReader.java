/**
 * Reads one length-prefixed byte block from an asset pack into data.
 */
public final class ByteReader {

	public byte data[];

	public final ByteReader readFrom(DataReader reader) {

		// Read a length, then that many bytes
		data = reader.readBytes(reader.readInt());

		return this;
	}
}
