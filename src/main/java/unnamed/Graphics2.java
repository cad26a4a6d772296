package unnamed;

/**
 * Drawing and bitmap interface. Callers rely only on these signatures, and colors and alpha are
 * passed as ints.
 */
public interface Graphics2 {

    void fillRect(int x, int y, int w, int h);

    void drawSprite(Rect bounds);

    void flush();

    void setColor2(int mode);

    void setAlpha(int color);

    int getColor();

    /**
     * Sets the font for later text calls, passed as a TextMetrics.
     */
    void setClip(TextMetrics font);

    TextMetrics getClip();

    /**
     * sizeIndex and styleIndex are bytes, so callers can pass only values from -128 to 127.
     */
    TextMetrics createSubRegion(byte sizeIndex, byte styleIndex);

    void drawString(String s, int x, int y);

    void drawStringBox(String text, int offset, int length, int x, int y);

    void drawChar(char ch, int x, int y);

    void drawBitmap(Bitmap img, int x, int y);

    void drawFrame(Rect s);

    void drawLine(int x1, int y1, int x2, int y2);

    void drawRectOutline(int x, int y, int width, int height);

    void fillRoundRect(int x, int y, int w, int h, int thickness);

    void drawSpriteAt(Rect rect, int thickness, int radius);

    void fillRectGradient(int x, int y, int w, int h, int thickness, int radius);

    void drawArc(int x, int y, int width, int height, int color);

    void drawSpriteIndexed(Rect rect, int color);

    void setBrightness(int color);

    void setAntialias(boolean on);

    int getWidth2();

    int getHeight();

    Bitmap loadBitmap(String filename);

    Bitmap createBitmap(int width, int height);

    Bitmap decodeBitmap(byte[] bytes);

    Bitmap decodeBitmapAt(byte[] bytes, int type);

    Bitmap createBitmapFromPixels(int[] pixels, int width, int height, boolean alpha);

    Bitmap scaleBitmap(Bitmap src, int ignored1, int extraCopies, int ignored2, int ignored3);

    Bitmap copyBitmap(Bitmap src, int width, int height, int ignored);

    void readPixels(Bitmap image, int[] dest);

    void drawBitmapRegion(Bitmap bitmap, int x, int y, int width, int height,
            			int color);

}
