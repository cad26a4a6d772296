/*
 * Builds an animated GIF in memory with ImageIO, decodes it through the engine's graphics, and
 * checks pixels of single frames to prove each frame starts from what the previous frame's
 * disposal method asks for. gif writes each frame as a filled square placed by editing its native
 * metadata tree; pixel reads one decoded frame back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;

import stub.ServerStandIn;

public class GifDisposalTest {

    /** A 4x4 GIF; each frame is {x, y, size, rgb}, drawn at x, y and disposed of as disposals names. */
    private static byte[] gif(int[][] frames, String[] disposals) throws Exception {
        // The first GIF writer ImageIO offers; next throws if there is none.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            // Writing a sequence gives each frame its own metadata block.
            writer.prepareWriteSequence(null);
            for (int i = 0; i < frames.length; i++) {
                int[] f = frames[i];
                BufferedImage img = new BufferedImage(f[2], f[2], BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                g.setColor(new Color(f[3]));
                g.fillRect(0, 0, f[2], f[2]);
                // Default metadata for this frame, edited as a DOM tree and written back by
                // setFromTree; without that call the edits are lost.
                IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), null);
                String fmt = meta.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(fmt);
                ((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).setAttribute("disposalMethod", disposals[i]);
                IIOMetadataNode place = (IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0);
                // The square's offset within the 4x4 screen: {3, 3, 1, ...} is one pixel at the
                // bottom right.
                place.setAttribute("imageLeftPosition", String.valueOf(f[0]));
                place.setAttribute("imageTopPosition", String.valueOf(f[1]));
                meta.setFromTree(fmt, root);
                writer.writeToSequence(new IIOImage(img, null, meta), null);
            }
            writer.endWriteSequence();
        }
        return out.toByteArray();
    }

    private static int pixel(AnimationPlayer gif, int frame, int x, int y) {
        // Sized to the whole animation, so x and y index the 4x4 screen, not the frame's own
        // square.
        int[] pixels = new int[gif.getWidth() * gif.getHeight()];
        Engine.getGraphics().readPixels(gif.getFrame(frame), pixels);
        // Alpha is masked off so comparisons use plain RGB.
        return pixels[y * gif.getWidth() + x] & 0xFFFFFF;
    }

    @Test
    public void aFrameStartsFromTheBackgroundOrTheFrameBeforeLastAsThePreviousFrameAsks() throws Exception {
        ServerStandIn server = Emulator.server();
        try {
            Emulator.start();
            assertTrue(Emulator.waitFor(() -> Emulator.scene() instanceof TwitterComposer));
            // white; blue at the top left, then restore to background; green; red at the top right,
            // then restore to previous; green
            AnimationPlayer gif = (AnimationPlayer) Engine.getGraphics().decodeBitmap(gif(
                    new int[][] {{0, 0, 4, 0xFFFFFF}, {0, 0, 2, 0x0000FF}, {3, 3, 1, 0x00FF00}, {2, 0, 2, 0xFF0000}, {0, 3, 1, 0x00FF00}},
                    new String[] {"doNotDispose", "restoreToBackgroundColor", "doNotDispose", "restoreToPrevious", "doNotDispose"}), 2);
            assertEquals(5, gif.getFrameCount());
            // Frame 1 paints blue at the top left over white.
            assertEquals(0x0000FF, pixel(gif, 1, 0, 0));
            // Frame 1 restores to background, so frame 2 no longer shows blue there; the
            // background colour itself is not pinned.
            assertNotEquals(0x0000FF, pixel(gif, 2, 0, 0));
            assertEquals(0xFF0000, pixel(gif, 3, 2, 0));
            // Frame 3 restores to previous, so frame 4 starts from frame 2: at 2,0 it matches
            // frame 2, not red.
            assertEquals(pixel(gif, 2, 2, 0), pixel(gif, 4, 2, 0));
            // Frame 4's own green pixel is still drawn on top.
            assertEquals(0x00FF00, pixel(gif, 4, 0, 3));
        } finally {
            server.stop();
        }
    }
}
