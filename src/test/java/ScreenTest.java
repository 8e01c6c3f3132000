import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * App as the screen manager in the running game: a screen's intro and outro gate its entry and its
 * leaving, its soft keys send their commands, hiding and showing the canvas pause and resume it,
 * and an id with no screen shows nothing new.
 */
public class ScreenTest {
    /** A screen on the start screen's pack that logs its hooks and keeps its gates shut until told. */
    static final class Probe extends GameContext {
        final StringBuffer log = new StringBuffer();
        boolean introOver;
        boolean outroOver;

        Probe() {
            super(40, 3113055);
        }

        public void onUpdate() {
            this.log.append("intro ");
        }

        public boolean canLeave() {
            return this.introOver;
        }

        public void onDraw() {
            this.log.append("entered ");
        }

        public void onHide() {
            this.log.append("outro ");
        }

        public boolean canEnter() {
            return this.outroOver;
        }

        public void onPause() {
            this.log.append("pause ");
        }

        public void onResume() {
            this.log.append("resume ");
        }

        public boolean handleCommand(int command) {
            this.log.append("command " + command + " ");
            return true;
        }

        public void exit() {
            this.log.append("exit");
            super.exit();
        }
    }

    @Test
    public void aScreenIsEnteredAfterItsIntroTakesSoftKeysPausesAndGivesWayAfterItsOutro() throws Exception {
        GameCanvas canvas = Host.start();
        final Probe probe = new Probe();
        Host.show(probe);
        Thread.sleep(200);
        synchronized (clue.lock) {
            assertEquals("intro ", probe.log.toString());
            probe.introOver = true;
        }
        Host.waitUntil(() -> probe.log.toString().endsWith("entered "));

        synchronized (clue.lock) {
            probe.setSoftKeys(7, 39, 1, 54);
        }
        Host.press(KeyCodes.getRightSoftKey());
        Host.waitUntil(() -> probe.log.toString().endsWith("command 54 "));

        canvas.hideNotify();
        Host.waitUntil(() -> probe.log.toString().endsWith("pause "));
        canvas.showNotify();
        Host.waitUntil(() -> probe.log.toString().endsWith("resume "));

        synchronized (clue.lock) {
            App.getInstance().show(11);
        }
        Thread.sleep(200);
        synchronized (clue.lock) {
            assertSame(probe, App.getInstance().screen);
            assertEquals("intro entered command 54 pause resume ", probe.log.toString());
            App.getInstance().show(32);
        }
        Host.waitUntil(() -> probe.log.toString().endsWith("outro "));
        Thread.sleep(200);
        synchronized (clue.lock) {
            assertSame(probe, App.getInstance().screen);
            probe.outroOver = true;
        }
        Host.waitUntil(() -> App.getInstance().screen instanceof StartScene);
        synchronized (clue.lock) {
            assertEquals("intro entered command 54 pause resume outro exit", probe.log.toString());
            assertEquals(40, App.getInstance().getLastScreen());
            assertTrue(((StartScene)App.getInstance().screen).dialog.active);
        }
    }
}
