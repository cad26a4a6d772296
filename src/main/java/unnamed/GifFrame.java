package unnamed;

/**
 * One decoded GIF frame and its delay in milliseconds.
 */
final class GifFrame {
    Bitmap image;
    int delay;

    GifFrame(Bitmap image, int delayMs) {
        this.image = image;
        this.delay = delayMs;
    }
}
