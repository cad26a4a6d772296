/*
 * Drawing surface that the layout code draws through. Clip, colour and font calls set state that
 * later draw calls use. It also loads, decodes, creates and resizes Bitmaps. Navigator and
 * ProgressBar set a clip, draw, then call resetClip, and fetch fonts by size row and style.
 */
package unnamed;

public interface Renderer {

    void setClip(int x, int y, int w, int h);

    void setClip(Rect bounds);

    /**
     * Undoes setClip; Navigator and ProgressBar call it right after their drawing, so no later
     * drawing stays clipped to their area.
     */
    void resetClip();

    /**
     * Navigator passes 0 here at the start of each layout pass that draws.
     */
    void setTextAlign(int mode);

    void setColor(int color);

    int getColor();

    /**
     * Sets the font for later text calls, passed as a TextMetrics.
     */
    void setFont(TextMetrics font);

    /**
     * Returns a font without a size row or style.
     */
    TextMetrics getFont();

    /**
     * sizeIndex and styleIndex are bytes, so callers can pass only values from -128 to 127.
     */
    TextMetrics getFont(byte sizeIndex, byte styleIndex);

    void drawString(String s, int x, int y);

    void drawSubstring(String text, int offset, int length, int x, int y);

    void drawChar(char ch, int x, int y);

    void drawBitmap(Bitmap img, int x, int y);

    void fillRect(Rect s);

    void fillRect(int x1, int y1, int x2, int y2);

    void drawRect(int x, int y, int width, int height);

    void drawBorder(int x, int y, int w, int h, int thickness);

    void drawRoundBorder(Rect rect, int thickness, int radius);

    void drawRoundBorder(int x, int y, int w, int h, int thickness, int radius);

    void fillArgbRect(int x, int y, int width, int height, int color);

    void fillArgbRect(Rect rect, int color);

    void fillScreen(int color);

    void setFullScreen(boolean on);

    int getWidth();

    int getHeight();

    Bitmap loadBitmap(String filename);

    Bitmap createBitmap(int width, int height);

    Bitmap decodeBitmap(byte[] bytes);

    Bitmap decodeBitmap(byte[] bytes, int type);

    Bitmap createBitmapFromPixels(int[] pixels, int width, int height, boolean alpha);

    Bitmap tileHorizontally(Bitmap src, int ignored1, int extraCopies, int ignored2, int ignored3);

    Bitmap resizeBitmap(Bitmap src, int width, int height, int ignored);

    void readPixels(Bitmap image, int[] dest);

    void fillBitmapRect(Bitmap bitmap, int x, int y, int width, int height,
            			int color);

}
