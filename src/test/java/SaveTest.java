/*
 * Checks that game state saved in one run comes back in the next run over the same record store.
 * nextRun swaps App's private dispatcher field for a new Dispatcher, dispatches its queue and
 * restores, which overwrites the live SaveState, Progress, Settings and audio objects from
 * storage. Each test sets values, saves through the current dispatcher, overwrites the live values
 * with different ones, and then checks them after nextRun. One test flips a byte in the records
 * "a1" and "a2" and checks that the live state is kept. Every step that touches game state runs
 * under clue.lock.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import org.junit.Test;

public class SaveTest {
    /** The next run of the game over the same record store: App's Dispatcher made and started anew. */
    private static Dispatcher nextRun() throws Exception {
        // Setting the field through reflection makes App.getInstance().getDispatcher() return this
        // object, so later saves, as in the last test, go through the new run's dispatcher.
        Dispatcher dispatcher = new Dispatcher();
        Field field = App.class.getDeclaredField("dispatcher");
        field.setAccessible(true);
        field.set(App.getInstance(), dispatcher);
        dispatcher.dispatchAll();
        dispatcher.restore();
        return dispatcher;
    }

    /**
     * Checks flags 0 to 11 of the primary set: only flag entry may be set, so for entry 2 flag 2
     * must be true and the other eleven false.
     */
    private static void assertUnlockedOnly(SaveState save, int entry) {
        for (int i = 0; i < 12; ++i) {
            assertEquals(i == entry, save.primary.isFlagSet(i));
        }
    }

    @Test
    public void progressSavedInOneRunIsRestoredInTheNextFromTheNewerBuffer() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            SaveState save = App.getInstance().getSaveState();
            Brightness audio = App.getInstance().getAudio();
            boolean sound = audio.isAudioEnabled();
            // Each run saves into the older record; the other one keeps the run before, so run 2
            // must pick run 1's save over run 0's by its revision.
            for (int run = 0; run < 3; ++run) {
                // The flags are cleared before the restore, so any flag seen after nextRun must
                // come from the stored record.
                save.primary.clearAll();
                // Sets audio to the opposite of the previous run's saved value, so the check can
                // pass only if the saved value is read back. For example, run 1 saves audio on,
                // run 2 turns it off here, and after nextRun 2 % 2 == 0 expects it on.
                audio.setAudio(run % 2 == 1);
                Brightness.increaseLevel();
                Dispatcher dispatcher = nextRun();
                if (run > 0) {
                    assertUnlockedOnly(save, run - 1);
                    assertEquals(run % 2 == 0, audio.isAudioEnabled());
                    assertEquals(204, audio.level);
                }
                save.primary.clearAll();
                save.unlock(run);
                audio.setAudio(run % 2 == 1);
                // The increase followed by the decrease sets the level that is saved, and the next
                // run's check expects 204.
                Brightness.increaseLevel();
                Brightness.decreaseLevel();
                dispatcher.dispatchAll();
                dispatcher.save();
            }
            // Puts the sound switch and level back after the three runs.
            audio.setAudio(sound);
            Brightness.increaseLevel();
        }
    }

    @Test
    public void aSaveWhoseChecksumDoesNotMatchIsRefusedAndTheGameStartsFresh() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            SaveState save = App.getInstance().getSaveState();
            Dispatcher dispatcher = nextRun();
            save.primary.clearAll();
            save.unlock(5);
            dispatcher.dispatchAll();
            dispatcher.save();
            // Both records are damaged, so neither buffer holds a save that can be accepted.
            corrupt("a1");
            corrupt("a2");

            // Entry 2 replaces the saved entry 5 in memory. A restore that accepted the damaged
            // save would bring back entry 5 and fail the check below.
            save.primary.clearAll();
            save.unlock(2);
            nextRun();
            assertUnlockedOnly(save, 2);
        }
    }

    @Test
    public void theBoardNotebookAndTheProfileAreRestoredAsSaved() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            Progress progress = App.getInstance().getProgress();
            Settings settings = App.getInstance().getSettings();
            Dispatcher dispatcher = nextRun();
            // Slot 0 of region 11 gets icon 5 and label 8, which the getters below read back.
            progress.storeSlot(11, 5, 8);
            progress.selectedRegion = 11;
            progress.knownLabels.set(8, false);
            settings.lastSlot = 7;
            dispatcher.dispatchAll();
            dispatcher.save();

            // Each saved value is replaced by a different one, so every assertion after nextRun
            // can only pass through the restore.
            progress.storeSlot(11, -1, -1);
            progress.selectedRegion = 0;
            progress.knownLabels.set(8, true);
            settings.lastSlot = -1;
            nextRun();
            assertEquals(5, progress.getSlotIcon(11, 0));
            assertEquals(8, progress.getSlotLabel(11, 0));
            assertEquals(11, progress.selectedRegion);
            assertFalse(progress.isLabelKnown(8));
            assertEquals(7, settings.lastSlot);
            // Label 8 is marked known again so the store is left as it was for other tests.
            progress.knownLabels.set(8, true);
        }
    }

    /** The party screen's slot, moved by keys, and the stored move are saved as they change. */
    @Test
    public void thePartyScreensSlotAndTheStoredMoveAreRestoredAsTheyChanged() throws Exception {
        Host.start();
        final Settings settings = App.getInstance().getSettings();
        synchronized (clue.lock) {
            settings.lastSlot = -1;
            settings.storeMove(-1, -1, -1);
            App.getInstance().show(31);
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof PartyScreen
                && ((PartyScreen) App.getInstance().screen).partyView.isFocused());
        // From the other-notes item at index 6, three presses of left select slot 3.
        Host.press(KeyCodes.getLeftKey(), KeyCodes.getLeftKey(), KeyCodes.getLeftKey());
        // Keys are handled by the game loop, so the test waits for the setting to change instead
        // of reading it right away.
        Host.waitUntil(() -> settings.lastSlot == 3);
        synchronized (clue.lock) {
            App.getInstance().getDispatcher().save();
            settings.lastSlot = -1;
            nextRun();
            assertEquals(3, settings.lastSlot);

            settings.storeMove(4, 2, 5);
            App.getInstance().getDispatcher().save();
            settings.storeMove(-1, -1, -1);
            nextRun();
            assertArrayEquals(new int[] {4, 2, 5}, settings.getChoices());
        }
        // Leaves the app on the start screen after the party screen was shown.
        Host.showStart();
    }

    /** Flips the first byte of part 1 (after checksum, marker and revision, and part 0's 51 bytes). */
    private static void corrupt(String name) throws RecordStoreException {
        RecordStore store;
        try {
            // With createIfNecessary false, a store that does not exist throws, and then there is
            // nothing to damage.
            store = RecordStore.openRecordStore(name, false);
        } catch (RecordStoreException none) {
            return;
        }
        // Takes the record with the highest id that has been issued, which is the one most
        // recently added.
        int id = store.getNextRecordID() - 1;
        byte[] record = store.getRecord(id);
        // XOR with 1 changes one bit, so the bytes no longer match the stored checksum.
        record[12 + 51] ^= 1;
        store.setRecord(id, record, 0, record.length);
        store.closeRecordStore();
    }
}
