import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartSceneTest {
    @Test
    public void theStartShowsStartSceneWithTheSettingsTextAndItsDialogTakesKeys() throws Exception {
        Host.start();
        Host.waitUntil(new Host.Condition() {
            public boolean holds() {
                return App.getInstance().screen instanceof StartScene;
            }
        });
        synchronized (clue.lock) {
            LevelScene dialog = ((StartScene)App.getInstance().screen).board;
            assertTrue(dialog.active);
            assertEquals(7, dialog.state);
            assertEquals("text 7", StringUtil.toJavaString(dialog.header.getText()));
            assertTrue(dialog.root.visible);

            clue.keys.update(5, false);
            assertTrue(dialog.game.toggle.active);
            clue.keys.update(5, true);
            assertTrue(!dialog.game.toggle.active);
        }
    }
}
