/*
 * Tests text layout and drawing in Panel2 labels with the device fonts. font wraps a Font in a
 * TextRenderer inside a TileSlot, and width adds up charWidth over each character. line cuts a
 * row's characters out of the label's text, using the start and end indexes stored in
 * label.offsets. The tests cover wrapping at spaces and newlines with the resulting height, style
 * marks that switch fonts, and right-aligned rows drawn onto an off-screen Image and checked by
 * pixel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextTest {
    /** A TileSlot drawing in the device font of that size, black, with spacing below each line. */
    private static TileSlot font(int size, int spacing) {
        TextRenderer renderer = new TextRenderer();
        renderer.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
        renderer.spacing = (byte) spacing;
        TileSlot slot = new TileSlot();
        slot.textBox = renderer;
        slot.textStyle = new TextStyle();
        return slot;
    }

    /** The sum of the characters' advances, as the layout adds them up. */
    private static int width(TileSlot slot, String s) {
        int w = 0;
        for (int i = 0; i < s.length(); ++i) {
            w += slot.textBox.font.charWidth(s.charAt(i));
        }
        return w;
    }

    private static Panel2 wrappingLabel(TileSlot font, int width) {
        Panel2 label = new Panel2();
        label.setStyle(font);
        label.setSize((short) width, (short) 0);
        label.setWrapping(true);
        return label;
    }

    private static String line(Panel2 label, int i) {
        int start = Panel2.lowWord(label.offsets, i);
        // The length is end minus start plus 1, so highWord gives the index of the row's last
        // character, counted inclusively.
        return StringUtil.toJavaString(new TextBuffer(label.text, start, Panel2.highWord(label.offsets, i) - start + 1));
    }

    @Test
    public void wrappedTextBreaksAtSpacesAndNewlinesAndTheLabelTakesTheHeightOfItsRows() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            TileSlot font = font(Font.SIZE_MEDIUM, 2);
            // Exactly as wide as "aaa aaa": that line fits because a space follows it.
            Panel2 label = wrappingLabel(font, width(font, "aaa aaa"));
            LayoutUtils.setText(label, StringUtil.fromStringAlt("aaa aaa aaa\ndd"));
            // "aaa aaa aaa\ndd" gives three rows: the third word moves down, and the newline
            // starts "dd" on a row of its own.
            assertEquals(3, label.maxLine);
            assertEquals("aaa aaa", line(label, 0));
            assertEquals("aaa", line(label, 1));
            assertEquals("dd", line(label, 2));
            // The measured width of the second row covers only "aaa", without the space it broke
            // at.
            assertEquals(width(font, "aaa"), label.lineWidths[1]);
            int lineHeight = font.textBox.font.getHeight() + 2;
            // Each row takes the font height plus 2 of spacing, but the last row has no spacing
            // below it. For a font 15 pixels high that is 3 * 17 - 2 = 49.
            assertEquals(3 * lineHeight - 2, label.height);
            assertEquals(width(font, "aaa aaa"), label.width);

            // One pixel narrower, no two words fit on a row.
            label.setSize((short) (label.width - 1), label.height);
            label.refreshLayout();
            // Each pair of words is now too wide, so the three words and "dd" take four rows.
            assertEquals(4, label.maxLine);
            assertEquals("aaa", line(label, 0));
            assertEquals("aaa", line(label, 2));
            assertEquals("dd", line(label, 3));

            // Narrower than one character, each character takes a row of its own.
            label.setSize((short) (width(font, "d") - 1), label.height);
            LayoutUtils.setText(label, StringUtil.fromStringAlt("dd"));
            assertEquals(2, label.maxLine);
            assertEquals("d", line(label, 1));
        }
    }

    @Test
    public void styleMarksAreTakenOutAndEachRunIsMeasuredInItsOwnFont() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            TileSlot small = font(Font.SIZE_SMALL, 0);
            TileSlot large = font(Font.SIZE_LARGE, 0);
            Panel2 label = new Panel2();
            // The 2 is the number of styles. <1> switches to the large font and <0> switches back
            // to the small one.
            label.setStyles(new TileSlot[] {small, large}, (short) 2);
            LayoutUtils.setText(label, StringUtil.fromStringAlt("Gold <1>100<0> coins"));
            assertEquals("Gold 100 coins", Host.text(label));
            // The label is as wide as its three runs, each measured in its own font, and the marks
            // add no width.
            assertEquals(width(small, "Gold ") + width(large, "100") + width(small, " coins"), label.width);
        }
    }

    /** Whether any pixel in the rectangle is not white. */
    private static boolean inked(Image image, int x, int y, int w, int h) {
        // An empty rectangle counts as not inked, and getRGB is not called for it.
        if (w <= 0 || h <= 0) {
            return false;
        }
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, x, y, w, h);
        for (int i = 0; i < pixels.length; ++i) {
            // The mask drops the alpha byte, so only the colour is compared with white.
            if ((pixels[i] & 0xFFFFFF) != 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void rightAlignedRowsAreDrawnOnAnImageAtTheRightOfTheLabel() throws Exception {
        Host.start();
        synchronized (clue.lock) {
            TileSlot font = font(Font.SIZE_MEDIUM, 0);
            int lineHeight = font.textBox.font.getHeight();
            Panel2 label = wrappingLabel(font, 120);
            // Align 2 is right alignment, as the pixel checks below require.
            label.align = 2;
            label.setText(StringUtil.fromStringAlt("WWWW\nii"));
            label.setPosition((short) 10, (short) 5);

            Image image = Image.createImage(140, 60);
            Graphics g = image.getGraphics();
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 140, 60);
            // The renderer draws through the image's Graphics, so render paints onto the white
            // image.
            Renderer renderer = new Renderer();
            renderer.graphics = g;
            label.render(renderer);

            // The label starts at x 10 and is 120 wide, so its right edge is at 130, and each row
            // should start at 130 minus its own width.
            int first = 130 - width(font, "WWWW");
            int second = 130 - width(font, "ii");
            assertTrue(inked(image, first, 5, 130 - first, lineHeight));
            assertFalse(inked(image, 0, 5, first, lineHeight));
            // The second row starts one line height lower, at y 5 + lineHeight, because the font
            // has no spacing.
            assertTrue(inked(image, second, 5 + lineHeight, 130 - second, lineHeight));
            assertFalse(inked(image, 0, 5 + lineHeight, second, lineHeight));
        }
    }
}
