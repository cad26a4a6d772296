/*
 * Draws through one MIDP Graphics for the Renderer interface: anchored text, outlines, filled and
 * rounded borders, images and translucent ARGB fills, plus creating, decoding, tiling, resizing
 * and reading bitmaps. initialize stores the canvas that supplies screen size and full-screen
 * mode, builds the 3 x 16 font table and allocates the tile buffer. attachGraphics then supplies
 * the Graphics, and it keeps only the first one it is given. AnimationPlayer bitmaps are drawn by
 * their current frame, but the pixel-level methods skip them. The last ARGB fill color and its 16
 * x 16 tile image stay cached between calls.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Adapter from Renderer onto a MIDP Graphics and its canvas. initialize must run first, since
 * most calls read the canvas, the font table or the pixel buffer.
 */
public final class Painter implements Renderer {
    private Graphics graphics;
    private GameView canvas;
    /**
     * Top-left anchor shared by every drawBitmap call.
     */
    private static int anchor = Graphics.TOP | Graphics.LEFT;
    /**
     * Single wrapper handed out by getFont(). It is created from the Graphics font on first use
     * and updated with the current font on each later call.
     */
    private TextMetrics currentFont;
    /**
     * Indexed as [size row][style flags]: row 0 is small, 1 medium and 2 large. Flag bit 1 is
     * plain, 2 bold, 4 underlined and 8 italic.
     */
    private TextMetrics[][] fonts = new TextMetrics[3][16];
    /**
     * 16 x 16 = 256 ARGB ints, all set to one color by tileRegion.
     */
    private int[] pixelBuffer;
    /**
     * Color that pixelBuffer and tileImage currently hold. tileRegion rebuilds both only when it
     * is asked for a different color.
     */
    private int bufferKey;
    private Image tileImage;
    /**
     * Anchor used by drawString, drawChar and drawSubstring and set by setTextAlign. It always
     * includes TOP, with a left, right or centre part.
     */
    private int textAnchor = Graphics.TOP | Graphics.LEFT;

    /**
     * Stores the canvas before anything else because setFullScreen, resetClip, fillScreen,
     * getWidth and getHeight all read it.
     */
    public final void initialize(GameView canvas) {
        this.canvas = canvas;
        setFullScreen(true);

        // one font per size row and per style flag combination
        for (int j = 0; j < 3; ++j) {
            for (int flags = 0; flags < 16; ++flags) {
                int size;
                switch (j) {
                    case 0:
                        size = Font.SIZE_SMALL;
                        break;
                    case 1:
                        size = Font.SIZE_MEDIUM;
                        break;
                    case 2:
                        size = Font.SIZE_LARGE;
                        break;
                    default:
                        size = Font.SIZE_SMALL;
                }

                // Style bits combine as follows: bit 1 gives plain (0) and bit 2 replaces that
                // with bold, while bits 4 and 8 OR in underline and italic. For example, flags 6
                // gives bold underlined, and flags 0 and 1 both give plain.
                int style = 0;
                if ((flags & 1) != 0) {
                    style = Font.STYLE_PLAIN;
                }

                if ((flags & 2) != 0) {
                    style = Font.STYLE_BOLD;
                }

                if ((flags & 4) != 0) {
                    style = style | Font.STYLE_UNDERLINED;
                }

                if ((flags & 8) != 0) {
                    style = style | Font.STYLE_ITALIC;
                }

                this.fonts[j][flags] = new TextMetrics(Font.getFont(Font.FACE_PROPORTIONAL, style, size));
            }
        }

        // 256 = 16 x 16, the size of the tile that tileRegion draws.
        this.pixelBuffer = new int[256];
    }

    /**
     * Only the first Graphics is stored, and later calls leave it in place, so all drawing goes to
     * that same object.
     */
    public final void attachGraphics(Graphics graphics) {
        if (this.graphics == null) {
            this.graphics = graphics;
        }
    }

    public final void setClip(Rect rect) {
        this.setClip(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
    }

    public final void setClip(int x, int y, int width, int height) {
        this.graphics.setClip(x, y, width, height);
    }

    /**
     * Resets the clip to the whole canvas, from (0,0) to its current width and height.
     */
    public final void resetClip() {
        this.setClip(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
    }

    /**
     * Modes 0, 1 and 2 anchor text at its left, right or horizontal centre, and any other value
     * falls back to left. Text is always anchored at its top edge.
     */
    public final void setTextAlign(int mode) {
        switch (mode) {
            case 0:
                this.textAnchor = Graphics.TOP | Graphics.LEFT;
                break;
            case 1:
                this.textAnchor = Graphics.TOP | Graphics.RIGHT;
                break;
            case 2:
                this.textAnchor = Graphics.TOP | Graphics.HCENTER;
                break;
            default:
                this.textAnchor = Graphics.TOP | Graphics.LEFT;
        }
    }

    public final void setColor(int color) {
        this.graphics.setColor(color);
    }

    public final int getColor() {
        return this.graphics.getColor();
    }

    public final void setFont(TextMetrics font) {
        this.graphics.setFont(((TextMetrics)font).getFont());
    }

    /**
     * Returns null while no Graphics is attached. Otherwise it returns the same TextMetrics object
     * every time after calling setFont on it with the Graphics' current font, so an earlier result
     * is affected by later calls.
     */
    public final TextMetrics getFont() {
        if (this.currentFont == null) {
            if (this.graphics != null) {
                this.currentFont = new TextMetrics(this.graphics.getFont());
            }
        } else {
            this.currentFont.setFont(this.graphics.getFont());
        }

        return this.currentFont;
    }

    /**
     * sizeIndex picks the row (0 small, 1 medium, 2 large) and styleIndex the flag combination 0
     * to 15 built in initialize. Values outside those ranges throw ArrayIndexOutOfBoundsException.
     */
    public final TextMetrics getFont(byte sizeIndex, byte styleIndex) {
        return this.fonts[sizeIndex][styleIndex];
    }

    /**
     * Empty strings draw nothing. Exceptions from Graphics are printed rather than passed to the
     * caller.
     */
    public final void drawString(String text, int x, int y) {
        if (text.length() > 0) {
            try {
                this.graphics.drawString(text, x, y, this.textAnchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Draws at textAnchor and, like drawString, prints exceptions instead of throwing them.
     */
    public final void drawChar(char ch, int x, int y) {
        try {
            this.graphics.drawChar(ch, x, y, this.textAnchor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * offset and length index into text. An out-of-range pair makes Graphics throw, and that
     * exception is printed and dropped.
     */
    public final void drawSubstring(String text, int offset, int length, int x, int y) {
        if (text.length() > 0) {
            try {
                this.graphics.drawSubstring(text, offset, length, x, y, this.textAnchor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public final void fillRect(int x, int y, int width, int height) {
        this.fillRectInternal(x, y, width, height);
    }

    public final void fillRect(Rect rect) {
        this.fillRectInternal(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight());
    }

    /**
     * All four border widths are zero here, so drawRectBorders draws a one-pixel outline covering
     * exactly width x height pixels.
     */
    public final void drawRect(int x, int y, int width, int height) {
        this.drawRectBorders(x, y, width, height, 0, 0, 0, 0);
    }

    /**
     * Draws four outlined strips, each thickness pixels deep, along the inside of the width x
     * height box.
     */
    public final void drawBorder(int x, int y, int width, int height, int thickness) {
        this.drawRectBorders(x, y, width, height, thickness, thickness, thickness, thickness);
    }

    /**
     * For an AnimationPlayer, the ImageHolder of its current frame is drawn. Any other Bitmap must
     * be an ImageHolder, or the cast throws ClassCastException.
     */
    public final void drawBitmap(Bitmap bitmap, int x, int y) {
        Image image;
        if (bitmap instanceof AnimationPlayer) {
            image = ((ImageHolder)((AnimationPlayer)bitmap).getCurrentFrame()).getImage();
        } else {
            image = ((ImageHolder)bitmap).getImage();
        }

        this.graphics.drawImage(image, x, y, anchor);
    }

    /**
     * Fills the whole canvas, limited by the current clip, and leaves the Graphics color set to
     * color.
     */
    public final void fillScreen(int color) {
        this.graphics.setColor(color);
        this.graphics.fillRect(0, 0, this.canvas.getWidth(), this.canvas.getHeight());
    }

    /**
     * Switches the canvas to full-screen mode whatever the argument is.
     */
    public final void setFullScreen(boolean enabled) {
        this.canvas.setFullScreenMode(true);
    }

    public final int getHeight() {
        return this.canvas.getHeight();
    }

    public final int getWidth() {
        return this.canvas.getWidth();
    }

    /**
     * Returns null when the resource cannot be loaded as an image, which is signalled by
     * IOException; other exceptions propagate.
     */
    public final Bitmap loadBitmap(String path) {
        Image image;
        try {
            image = Image.createImage(path);
        } catch (IOException e) {
            return null;
        }

        return new ImageHolder(image);
    }

    /**
     * Creates a blank mutable image, which fillBitmapRect can later draw into through getGraphics.
     */
    public final Bitmap createBitmap(int width, int height) {
        return new ImageHolder(Image.createImage(width, height));
    }

    /**
     * Pixels are read as ARGB with their alpha bytes processed, regardless of the alpha argument.
     */
    public final Bitmap createBitmapFromPixels(int[] pixels, int width, int height, boolean alpha) {
        return new ImageHolder(Image.createRGBImage(pixels, width, height, true));
    }

    public final Bitmap decodeBitmap(byte[] data) {
        return new ImageHolder(data);
    }

    /**
     * Types 2 and 3 are decoded as an AnimationPlayer; every other type becomes a single
     * ImageHolder image.
     */
    public final Bitmap decodeBitmap(byte[] data, int type) {
        return (Bitmap)(type != 2 && type != 3 ? new ImageHolder(data) : new AnimationPlayer(data));
    }

    /**
     * left, top, right and bottom are strip thicknesses, and if all are zero one outline of the
     * whole box is drawn. Otherwise each positive side gets an outlined strip: for example, x=10,
     * width=50 and right=3 draw the right strip over x 57 to 59.
     */
    private void drawRectBorders(int x, int y, int width, int height, int left, int top, int right, int bottom) {
        if (left + top + right + bottom == 0) {
            this.graphics.drawRect(x, y, width - 1, height - 1);
        } else {
            if (left > 0) {
                this.graphics.drawRect(x, y, left - 1, height - 1);
            }

            if (top > 0) {
                this.graphics.drawRect(x, y, width - 1, top - 1);
            }

            if (right > 0) {
                this.graphics.drawRect(x + width - right, y, right - 1, height - 1);
            }

            if (bottom > 0) {
                this.graphics.drawRect(x, y + height - bottom, width - 1, bottom - 1);
            }
        }

    }

    private void fillRectInternal(int x, int y, int width, int height) {
        this.graphics.fillRect(x, y, width, height);
    }

    /**
     * color is ARGB. It is drawn as image tiles so that the alpha byte blends the fill with what
     * is already on screen.
     */
    public final void fillArgbRect(Rect rect, int color) {
        this.tileRegion(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight(), color);
    }

    public final void fillArgbRect(int x, int y, int width, int height, int color) {
        this.tileRegion(x, y, width, height, color);
    }

    // fills the area with 16x16 blocks of a single ARGB color, clipped to the current clip
    private void tileRegion(int x, int y, int width, int height, int color) {
        // The caller's clip is saved here and restored at the end, because the fill narrows the
        // clip to its own area in between.
        int clipX = this.graphics.getClipX();
        int clipY = this.graphics.getClipY();
        int clipWidth = this.graphics.getClipWidth();
        int clipHeight = this.graphics.getClipHeight();
        // Clip and fill area are both given inclusive far edges (left + width - 1). The area is
        // intersected with the clip and set as the new clip, so tiles that overhang it are cut
        // off.
        Rect clip = new Rect(clipX, clipY, clipX + clipWidth - 1, clipY + clipHeight - 1);
        Rect area;
        (area = new Rect(x, y, x + width - 1, y + height - 1)).intersect(clip);
        this.graphics.setClip(area.getLeft(), area.getTop(), area.getWidth(), area.getHeight());
        // The 16 x 16 tile is rebuilt only when the color differs from the cached one, so repeated
        // fills in one color reuse the same image.
        if (this.bufferKey != color) {
            this.bufferKey = color;

            for (int i = 0; i < this.pixelBuffer.length; ++i) {
                this.pixelBuffer[i] = color;
            }
            this.tileImage = Image.createRGBImage(this.pixelBuffer, 16, 16, true);
        }

        int tileX = x;
        // Tile counts round up. For example, width 40 gives 40/16 = 2 plus one for the 8-pixel
        // remainder, so 3 columns cover 48 pixels and the clip trims the extra 8.
        int columns = width / 16;
        int rows = height / 16;
        if (width % 16 > 0) {
            ++columns;
        }

        if (height % 16 > 0) {
            ++rows;
        }

        for (int column = 0; column < columns; ++column) {
            int tileY = y;

            for (int row = 0; row < rows; ++row) {
                // Skips tiles lying wholly outside the clipped area; each tile covers tileX to
                // tileX+15 and tileY to tileY+15.
                if (tileY <= area.getBottom() && tileY + 16 - 1 >= area.getTop() && tileX <= area.getRight() && tileX + 16 - 1 >= area.getLeft()) {
                    try {
                        // Exceptions are ignored, so one failing tile does not stop the rest. An
                        // image, since MicroEmulator's drawRGB ignores the clip and the alpha.
                        this.graphics.drawImage(this.tileImage, tileX, tileY, 0);
                    } catch (Exception e) {
                    }
                }

                tileY += 16;
            }

            tileX += 16;
        }

        // Restores the clip that was in force before the fill.
        this.graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /**
     * thickness is the depth of each of the four filled strips, and radius is the corner arc size
     * passed to fillRoundRect.
     */
    public final void drawRoundBorder(Rect rect, int thickness, int radius) {
        this.fillRoundRectParts(rect.getLeft(), rect.getTop(), rect.getWidth(), rect.getHeight(), thickness, radius);
    }

    public final void drawRoundBorder(int x, int y, int width, int height, int thickness, int radius) {
        this.fillRoundRectParts(x, y, width, height, thickness, radius);
    }

    /**
     * Fills four rounded strips in the current color: the left and right columns are thickness
     * wide and full height, and the top and bottom rows are full width and thickness tall. The
     * strips overlap at the corners.
     */
    private void fillRoundRectParts(int x, int y, int width, int height, int thickness, int radius) {
        this.graphics.fillRoundRect(x, y, thickness, height, radius, radius);
        this.graphics.fillRoundRect(x + width - thickness, y, thickness, height, radius, radius);
        this.graphics.fillRoundRect(x, y, width, thickness, radius, radius);
        this.graphics.fillRoundRect(x, y + height - thickness, width, thickness, radius, radius);
    }

    // places (extraCopies + 1) copies of every source row side by side
    public final Bitmap tileHorizontally(Bitmap bitmap, int ignored1, int extraCopies, int ignored2, int ignored3) {
        // An animated bitmap is not tiled, and the caller gets null.
        if (bitmap instanceof AnimationPlayer) {
            return null;
        } else {
            Image image = ((ImageHolder)bitmap).getImage();
            DeviceInfo device = Engine.getDevice();
            // For example, a 10x4 image with extraCopies 2 gives copies = 3 and a 30x4 result in
            // which each row repeats its source row three times.
            int copies = extraCopies + 1;
            int outWidth = copies * image.getWidth();
            int outHeight = image.getHeight();
            int[] out = new int[outWidth * outHeight];
            int[] source = new int[image.getWidth() * image.getHeight()];
            image.getRGB(source, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
            int sourceOffset = 0;
            int outOffset = 0;

            for (int pass = 0; pass < 1; ++pass) {
                for (int row = 0; row < image.getHeight(); ++row) {
                    for (int copy = 0; copy < copies; ++copy) {
                        // outOffset advances one source width per copy, while sourceOffset
                        // advances only once per row, so each row is laid down copies times before
                        // the next row starts.
                        device.copyInts(source, sourceOffset, out, outOffset, image.getWidth());
                        outOffset += image.getWidth();
                    }

                    sourceOffset += image.getWidth();
                }
            }

            return new ImageHolder(Image.createRGBImage(out, outWidth, outHeight, true));
        }
    }

    /**
     * Returns null for an animated bitmap. Otherwise it reads every ARGB pixel, resamples them to
     * width x height and wraps the result in a new image that keeps its alpha.
     */
    public final Bitmap resizeBitmap(Bitmap bitmap, int width, int height, int ignored) {
        if (bitmap instanceof AnimationPlayer) {
            return null;
        }

        Image image;
        int sourceWidth = (image = ((ImageHolder)bitmap).getImage()).getWidth();
        int sourceHeight;
        int[] pixels = new int[(sourceHeight = image.getHeight()) * sourceWidth];
        image.getRGB(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        return new ImageHolder(Image.createRGBImage(resampleRgb(pixels, sourceWidth, sourceHeight, width, height), width, height, true));
    }

    // nearest-neighbour resize using integer error accumulation
    private static int[] resampleRgb(int[] source, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        // A targetWidth or targetHeight of 0 makes the divisions below throw ArithmeticException.
        int[] target = new int[targetWidth * targetHeight];
        // A target row moves sourceIndex forward by exactly one source row, because columnStep
        // times targetWidth plus the columnRemainder carries equals sourceWidth. rowSkip therefore
        // adds only the remaining (sourceHeight/targetHeight - 1) rows; when enlarging this is
        // minus one row, so the same row repeats until the error carries.
        int rowSkip = sourceHeight / targetHeight * sourceWidth - sourceWidth;
        int rowRemainder = sourceHeight % targetHeight;
        int columnStep = sourceWidth / targetWidth;
        int columnRemainder = sourceWidth % targetWidth;
        int targetIndex = 0;
        int sourceIndex = 0;
        int rowError = 0;

        for (int row = targetHeight; row > 0; --row) {
            int columnError = 0;

            for (int column = targetWidth; column > 0; --column) {
                target[targetIndex++] = source[sourceIndex];
                sourceIndex += columnStep;
                // The error carries once per targetWidth of accumulated remainder. For example,
                // source width 6 to target 4 gives step 1 and remainder 2, which picks columns 0,
                // 1, 3 and 4 and ends at index 6; width 2 to 4 picks 0, 0, 1, 1.
                if ((columnError += columnRemainder) >= targetWidth) {
                    columnError -= targetWidth;
                    ++sourceIndex;
                }
            }

            sourceIndex += rowSkip;
            if ((rowError += rowRemainder) >= targetHeight) {
                rowError -= targetHeight;
                sourceIndex += sourceWidth;
            }
        }

        return target;
    }

    /**
     * Fills pixels with the whole image, row by row, using a scanlength equal to the width, so the
     * array must hold at least width x height ints. For an animated bitmap, pixels is left
     * untouched.
     */
    public final void readPixels(Bitmap bitmap, int[] pixels) {
        if (!(bitmap instanceof AnimationPlayer)) {
            Image image;
            (image = ((ImageHolder)bitmap).getImage()).getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        }
    }

    /**
     * Draws into the bitmap's own image, and MIDP's getGraphics works only on mutable images such
     * as those from createBitmap, throwing IllegalStateException otherwise. An animated bitmap is
     * left unchanged.
     */
    public final void fillBitmapRect(Bitmap bitmap, int x, int y, int width, int height, int color) {
        if (!(bitmap instanceof AnimationPlayer)) {
            Graphics target;
            (target = ((ImageHolder)bitmap).getImage().getGraphics()).setColor(color);
            target.fillRect(x, y, width, height);
        }
    }
}
