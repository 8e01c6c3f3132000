import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartSceneTest {
    @Test
    public void theStartShowsStartSceneWithTheSettingsTextAndItsDialogTakesKeysAndDrags() throws Exception {
        Host.start();
        Host.waitUntil(() -> App.getInstance().screen instanceof StartScene);
        synchronized (clue.lock) {
            LevelScene dialog = ((StartScene)App.getInstance().screen).dialog;
            assertTrue(dialog.active);
            assertEquals(7, dialog.state);
            assertEquals("text 7", Host.text(dialog.header));
            assertTrue(dialog.root.visible);

            clue.keys.update(5, false);
            assertTrue(dialog.game.toggle.active);
            clue.keys.update(5, true);
            assertTrue(!dialog.game.toggle.active);

            // A drag up the text area scrolls a text longer than the area with the finger; one
            // from outside the area does not, and the next text starts at the top.
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < 100; ++i) {
                s.append("word ");
            }
            dialog.showWithIndex(StringUtil.fromStringAlt(s.toString()), 7);
            Panel area = dialog.header.parent;
            int x = area.getScreenX() + 10;
            int y = area.getScreenY() + 40;
            Host.drag(x, y, y - 30);
            assertEquals(30, area.offsetY);
            Host.drag(x, 0, 200);
            assertEquals(30, area.offsetY);
            dialog.showWithIndex(App.getInstance().getSettings().getText(), 7);
            assertEquals(0, area.offsetY);
        }
    }
}
