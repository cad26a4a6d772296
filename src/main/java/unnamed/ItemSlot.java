package unnamed;

/**
 * One decoded GIF frame and its delay in milliseconds.
 */
final class ItemSlot {
    Bitmap image;
    int delay;

    ItemSlot(Bitmap image, int delayMs) {
        this.image = image;
        this.delay = delayMs;
    }
}
