package unnamed;

/**
 * One decoded GIF frame and its delay in milliseconds.
 */
final class ItemSlot {
    Bitmap item;
    int spacing;

    ItemSlot(Bitmap image, int delayMs) {
        this.item = image;
        this.spacing = delayMs;
    }
}
