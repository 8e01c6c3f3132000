/**
 * One part of the save whose owner is not in this version of the game (Dispatcher parts 0 and 3):
 * it keeps the part's bytes as the newest save left them and writes them back unchanged, so every
 * later save carries them on. size is the part's stream size.
 */
public final class SavedPart {
    private final byte[] data;

    public SavedPart(int size) {
        this.data = new byte[size];
    }

    public final void readState(Stream stream) {
        stream.read(this.data, this.data.length);
    }

    public final void writeState(Stream stream) {
        stream.write(this.data, this.data.length);
    }
}
