package unnamed;

/**
 * Drawing and bitmap interface. Callers rely only on these signatures, and colors and alpha are
 * passed as ints.
 */
public interface Graphics2 {

    void fillRect(int x, int y, int w, int h);

    void drawSprite(Rect bounds);

    void flush();

    void setColor2(int c);

    void setAlpha(int a);

    int getColor();

    /**
     * The clip is expressed as a TextMetrics, the same type that getClip returns and
     * createSubRegion yields.
     */
    void setClip(TextMetrics clipRegion);

    TextMetrics getClip();

    /**
     * x and y are bytes, so callers can pass only values from -128 to 127.
     */
    TextMetrics createSubRegion(byte x, byte y);

    void drawString(String s, int x, int y);

    void drawStringBox(String s, int x, int y, int width, int height);

    void drawChar(char ch, int x, int y);

    void drawBitmap(Bitmap img, int x, int y);

    void drawFrame(Rect s);

    void drawLine(int x1, int y1, int x2, int y2);

    void drawRectOutline(int x, int y, int width, int height);

    void fillRoundRect(int x, int y, int w, int h, int r);

    void drawSpriteAt(Rect sprite, int i, int j);

    void fillRectGradient(int x, int y, int w, int h, int initColor, int finalColor);

    void drawArc(int centerX, int centerY, int radius, int startAngle, int sangle);

    void drawSpriteIndexed(Rect bounds, int index);

    void setBrightness(int brightness);

    void setAntialias(boolean on);

    int getWidth2();

    int getHeight();

    Bitmap loadBitmap(String filename);

    Bitmap createBitmap(int width, int height);

    Bitmap decodeBitmap(byte[] bytes);

    Bitmap decodeBitmapAt(byte[] bytes, int length);

    Bitmap createBitmapFromPixels(int[] pixels, int width, int height, boolean alpha);

    Bitmap scaleBitmap(Bitmap src, int newwidth, int newheight, int rotation, int flip);

    Bitmap copyBitmap(Bitmap src, int x, int y, int width);

    void readPixels(Bitmap image, int[] dest);

    void drawBitmapRegion(Bitmap image, int offset, int stride, int x_src, int y_src,
            			int width);

}
