import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The sprite tree as packs give it: elements read through DataReader, drawn through the Renderer,
 * hit-tested, and driven by taps, drags and keys.
 */
public class SpriteTest {
    private static final int RED = 0xFF0000, GREEN = 0x00FF00, BLUE = 0x0000FF, WHITE = 0xFFFFFF;

    /** Element bytes laid out as packs.py writes them. */
    private static final class Out extends DataOutputStream {
        Out() {
            super(new ByteArrayOutputStream());
        }

        Out sprite(int type, int x, int y, int w, int h) throws IOException {
            writeByte(type);
            writeShort(x);
            writeShort(y);
            writeShort(w);
            writeShort(h);
            writeBoolean(true);
            return this;
        }

        /** The Panel part after the sprite part: offset, clipped, depth, child count. */
        Out panel(boolean clipped, int children) throws IOException {
            writeShort(0);
            writeShort(0);
            writeBoolean(clipped);
            writeByte(-1);
            writeShort(children);
            return this;
        }

        Out icon(int x, int y, int w, int h, int rgb) throws IOException {
            sprite(63, x, y, w, h);
            byte[] png = png(w, h, rgb);
            writeByte(64);
            writeInt(png.length);
            write(png);
            writeBoolean(false);
            writeBoolean(false);
            return this;
        }

        Out toggle(boolean blinking) throws IOException {
            sprite(61, 0, 0, 10, 10).panel(false, 0);
            writeByte(0);
            writeBoolean(true);
            writeByte(-1);
            writeShort(0);
            writeBoolean(blinking);
            return this;
        }

        DataReader reader() {
            final byte[] bytes = ((ByteArrayOutputStream) out).toByteArray();
            return new DataReader(new ByteSource() {
                int at;

                public byte readByte() {
                    return bytes[at++];
                }

                public int readInt() {
                    return readByte() << 24 | (readByte() & 0xFF) << 16 | (readByte() & 0xFF) << 8 | readByte() & 0xFF;
                }

                public int read(byte[] buffer, int offset, int len) {
                    System.arraycopy(bytes, at, buffer, offset, len);
                    at += len;
                    return len;
                }
            }, bytes.length);
        }
    }

    /** An indexed PNG of one colour, its palette right after the header as IconSet needs. */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 3, 0, 0, 0});
        chunk(out, "PLTE", new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        ByteArrayOutputStream rows = new ByteArrayOutputStream();
        DeflaterOutputStream deflate = new DeflaterOutputStream(rows);
        deflate.write(new byte[h * (w + 1)]);
        deflate.close();
        chunk(out, "IDAT", rows.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("ASCII"));
        crc.update(data);
        d.write(type.getBytes("ASCII"));
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    private static int[] draw(Panel root) {
        Image image = Image.createImage(100, 100);
        Renderer r = new Renderer();
        r.graphics = image.getGraphics();
        r.graphics.setColor(WHITE);
        r.graphics.fillRect(0, 0, 100, 100);
        r.setViewport((short) 0, (short) 0, (short) 100, (short) 100);
        root.render(r);
        int[] pixels = new int[100 * 100];
        image.getRGB(pixels, 0, 100, 0, 0, 100, 100);
        return pixels;
    }

    private static int at(int[] pixels, int x, int y) {
        return pixels[y * 100 + x] & 0xFFFFFF;
    }

    @Test
    public void panelFromBytesClipsChildrenHitsTheTopOneFirstAndTakesANewPalette() throws Exception {
        Host.start();
        Out out = new Out();
        out.sprite(60, 10, 10, 40, 40).panel(true, 2);
        out.icon(0, 0, 60, 60, RED).icon(20, 20, 10, 10, GREEN);
        out.writeByte(65);
        out.writeShort(1);
        byte[] blue = {0, 0, (byte) 0xFF};
        out.write(blue);
        CRC32 crc = new CRC32();
        crc.update("PLTE".getBytes("ASCII"));
        crc.update(blue);
        out.writeInt((int) crc.getValue());
        DataReader reader = out.reader();
        synchronized (clue.lock) {
            Panel root = Panel.cast(reader.readObject((byte) 0, true, false));
            DataBlock palette = DataBlock.cast(reader.readObject((byte) 0, true, false));
            Sprite back = Sprite.cast(root.childAt(0));
            Sprite front = Sprite.cast(root.childAt(1));
            assertSame(root, front.parent);

            int[] pixels = draw(root);
            assertEquals(WHITE, at(pixels, 5, 5));
            assertEquals(RED, at(pixels, 15, 15));
            assertEquals(GREEN, at(pixels, 35, 35));
            assertEquals("the panel clips its children", WHITE, at(pixels, 55, 15));

            assertSame(front, root.hitTest((short) 35, (short) 35));
            assertSame(back, root.hitTest((short) 15, (short) 15));
            assertNull(root.hitTest((short) 55, (short) 15));
            front.setVisible(false);
            assertSame(back, root.hitTest((short) 35, (short) 35));

            back.image.setData(palette);
            pixels = draw(root);
            assertEquals(BLUE, at(pixels, 35, 35));
        }
    }

    @Test
    public void aDoubleTapOnTheTargetOutsideItsExclusionsSendsTheCommand() throws Exception {
        Host.start();
        final List<Integer> commands = new ArrayList<Integer>();
        GameContext screen = new GameContext(0, 0) {
            public boolean handleCommand(int command) {
                commands.add(command);
                return true;
            }
        };
        synchronized (clue.lock) {
            Panel layer = new Panel();
            Panel target = new Panel();
            target.setBounds((short) 10, (short) 10, (short) 100, (short) 100);
            target.setParent(layer);
            Panel corner = new Panel();
            corner.setBounds((short) 80, (short) 0, (short) 20, (short) 20);
            corner.setParent(target);
            TapGate gate = new TapGate(screen, 100);
            gate.target = target;
            gate.addExclusion(corner);
            short[] inside = {20, 20};
            short[] onCorner = {95, 15};

            assertFalse("one tap alone", gate.handleTap(inside));
            assertFalse(gate.handleTap(onCorner));
            assertFalse("the corner tap broke the pair", gate.handleTap(inside));
            assertTrue(gate.handleTap(inside));
            assertFalse("a third tap starts over", gate.handleTap(inside));
            assertEquals(1, commands.size());
            assertEquals(100, commands.get(0).intValue());
        }
    }

    @Test
    public void aDialogPanelTakesKeysThroughItsToggleAndScrollsItsAreaByDrag() throws Exception {
        Host.start();
        Out out = new Out();
        out.sprite(62, 0, 0, 100, 100).panel(false, 1);
        out.sprite(60, 10, 10, 50, 20).panel(true, 1);
        out.sprite(60, 0, 0, 50, 80).panel(false, 0);
        out.toggle(true);
        DataReader reader = out.reader();
        final List<int[]> events = new ArrayList<int[]>();
        Panel layer = new Panel() {
            public boolean handleEvent(BaseSprite source, int event, int arg) {
                events.add(new int[] {event, arg});
                return true;
            }
        };
        synchronized (clue.lock) {
            GamePanel game = (GamePanel) reader.readObject((byte) 0, true, false);
            game.setParent(layer);
            game.toggle.setParent(game);
            Panel area = (Panel) game.childAt(0);

            assertFalse("only the select key presses the button", game.handleEvent(game, -120, 1));
            assertTrue(game.handleEvent(game, -120, 5));
            assertTrue(game.toggle.active);
            assertEquals(-125, events.get(0)[0]);
            assertEquals(1, events.get(0)[1]);
            Engine.updateActors(400);
            assertEquals("the first pulse waits over half a second", 1, events.size());
            Engine.updateActors(200);
            assertEquals(-125, events.get(1)[0]);
            assertEquals(2, events.get(1)[1]);
            assertTrue(game.handleEvent(game, -121, 5));
            assertFalse(game.toggle.active);
            Engine.updateActors(1000);
            assertEquals("a released button stops pulsing", 3, events.size());

            Labels.dispatchTouch(game, area, new short[] {20, 25}, new short[] {20, 5});
            assertEquals(20, area.offsetY);
            Labels.dispatchTouch(game, area, new short[] {20, 25}, new short[] {20, -200});
            assertEquals("no further than the content reaches", 60, area.offsetY);
            Labels.dispatchTouch(game, area, new short[] {80, 80}, new short[] {80, 200});
            assertEquals("a drag from outside the area", 60, area.offsetY);
            game.reset();
            assertEquals(0, area.offsetY);
        }
    }

    @Test
    public void aSpritePlacesItsPictureByItsAnchorOrTilesItOverItsBounds() throws Exception {
        Host.start();
        DataReader reader = new Out().icon(0, 0, 4, 4, GREEN).reader();
        synchronized (clue.lock) {
            Panel root = new Panel();
            root.setSize((short) 100, (short) 100);
            Sprite sprite = new Sprite();
            sprite.setBounds((short) 10, (short) 10, (short) 20, (short) 20);
            sprite.setImage(Sprite.cast(reader.readObject((byte) 0, true, false)).image);
            sprite.setParent(root);
            LayoutUtils.applyAlignment(sprite, 8);
            int[] pixels = draw(root);
            assertEquals("bottom centre", GREEN, at(pixels, 18, 26));
            assertEquals(WHITE, at(pixels, 17, 26));
            assertEquals(WHITE, at(pixels, 18, 25));

            sprite.setTiled(true);
            pixels = draw(root);
            assertEquals(GREEN, at(pixels, 10, 10));
            assertEquals(GREEN, at(pixels, 29, 29));
            assertEquals("no further than the bounds", WHITE, at(pixels, 30, 30));
        }
    }

    @Test
    public void anAnimationPosesItsTargetForwardThenBackOverFrameTimeUntilReleased() throws Exception {
        Host.start();
        Out out = new Out();
        out.sprite(60, 0, 0, 10, 10).panel(false, 0);
        out.writeByte(66);
        out.writeByte(1);
        out.writeShort(0);
        out.writeByte(0);
        out.writeByte(14);
        out.writeByte(2);
        for (int value : new int[] {0, 0, 0, 10, 10, 750, 100, 40, 30, 10}) {
            out.writeShort(value);
        }
        DataReader reader = out.reader();
        reader.file = new ResourceFile(2);
        final Panel panel = Panel.cast(reader.file.elements[0] = reader.readObject((byte) 0, true, false));
        final Animation animation = Animation.cast(reader.readObject((byte) 0, true, false));
        synchronized (clue.lock) {
            LayoutUtils.setupDefaults(animation);
            Engine.updateActors(375);
            assertEquals("half way", 50, panel.x);
            assertEquals(20, panel.y);
            assertEquals(20, panel.width);
        }
        Host.waitUntil(new Host.Condition() {
            public boolean holds() {
                return animation.frame >= 750;
            }
        });
        synchronized (clue.lock) {
            assertEquals("the last key holds", 100, panel.x);
            LayoutUtils.setupCanvas(animation, 750);
            Engine.updateActors(100);
            assertEquals("played once a frame however often it is started", 650, animation.frame);
        }
        Host.waitUntil(new Host.Condition() {
            public boolean holds() {
                return animation.frame < 0;
            }
        });
        synchronized (clue.lock) {
            assertEquals(0, panel.x);
            assertEquals(10, panel.width);
            LayoutUtils.releaseCanvas(animation);
            int frame = animation.frame;
            Engine.updateActors(100);
            assertEquals(frame, animation.frame);
        }
    }
}
