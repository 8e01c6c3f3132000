import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * One sound's media: its bytes and MIME type from the sound pack, and the Player the host makes
 * from them. The flag bits tell SoundPlayer.togglePause how to stop the clip: with bit 0 it is
 * rewound, or reloaded when bit 1 is set too; without bit 0 it is stopped and set back to 0.
 */
public final class MediaClip {
    public Player player;
    public String mimeType;
    public byte[] data;
    public byte flags;

    /** Reads the clip from its pack element: the flag bits, the byte count, then the bytes. */
    public final void load(DataReader reader) {
        this.flags = reader.readByte();
        this.data = reader.readBytes(reader.readInt());
    }

    /** Makes the Player from the bytes and realizes it. When that fails, player is left null. */
    public final void load() {
        AudioLock.lock();
        try {
            this.player = Manager.createPlayer(new ByteArrayInputStream(this.data), this.mimeType);
            this.player.realize();
        } catch (Throwable e) {
            if (this.player != null) {
                this.player.close();
            }
            this.player = null;
        }
        AudioLock.unlock();
    }

    /** The Player's state, or Player.CLOSED (0) while there is no Player. */
    public final int getState() {
        return this.player != null ? this.player.getState() : Player.CLOSED;
    }

    /** A prefetch that fails leaves the Player REALIZED, so SoundPlayer.play does not start it. */
    public final void prefetch() {
        try {
            this.player.prefetch();
        } catch (Exception e) {
        }
    }

    public final void close() {
        this.player.close();
        this.player = null;
    }

    /** A new Player for the same bytes, in place of the old one. */
    public final void reload() {
        this.close();
        this.load();
    }

    /** Stops the Player and sets it back to the start. */
    public final void rewind() {
        try {
            this.player.stop();
            this.player.setMediaTime(0L);
        } catch (Exception e) {
        }
    }

    public final boolean isFlagSet(byte bit) {
        return (this.flags & 1 << bit) != 0;
    }
}
