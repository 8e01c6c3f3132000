import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;
import org.junit.Test;

public class SaveTest {
    private static Stream[] streams() {
        return new Stream[] {new Stream(51), new Stream(37), new Stream(13), new Stream(61), new Stream(400)};
    }

    private static TextBuffer name(String base) {
        return Platform.getInstance().qualify(StringUtil.fromString(base));
    }

    @Test
    public void partsSavedInOneRunComeBackInTheNextUnderTheNextRevision() throws Exception {
        Host.start();
        Brightness audio = App.getInstance().getAudio();
        Buffer run1 = new Buffer(name("t1"), streams(), 5);
        CheckSetC flags = new CheckSetC();
        flags.clearAll();
        flags.setFlag(3, true);
        flags.writeState(run1.getStream(1));
        short level;
        synchronized (clue.lock) {
            level = audio.level;
            audio.saveSettings(run1.getStream(2));
        }
        assertTrue(run1.load(1));
        flags.setFlag(5, true);
        flags.writeState(run1.getStream(1));
        run1.load(1);

        Buffer run2 = new Buffer(name("t1"), streams(), 5);
        run2.load(0);
        assertEquals(2, run2.revision);
        CheckSetC restored = new CheckSetC();
        restored.readState(run2.getStream(1));
        for (int i = 0; i < 12; ++i) {
            assertEquals(i == 3 || i == 5, restored.isFlagSet(i));
        }
        synchronized (clue.lock) {
            Brightness.decreaseLevel();
            audio.loadSettings(run2.getStream(2));
            assertEquals(level, audio.level);
        }
    }

    @Test
    public void aRecordWhoseChecksumDoesNotMatchIsRefused() throws Exception {
        Host.start();
        Buffer saved = new Buffer(name("t2"), streams(), 5);
        saved.getStream(1).writeBoolean(true);
        saved.load(1);
        RecordStore store = RecordStore.openRecordStore("t2", false);
        int id = store.getNextRecordID() - 1;
        byte[] record = store.getRecord(id);
        record[12 + 51] ^= 1;
        store.setRecord(id, record, 0, record.length);
        store.closeRecordStore();

        Buffer loaded = new Buffer(name("t2"), streams(), 5);
        loaded.load(0);
        assertEquals(0, loaded.revision);
        assertFalse(loaded.getStream(1).readBoolean());
    }
}
