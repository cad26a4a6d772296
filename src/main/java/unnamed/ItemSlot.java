package unnamed;

/**
 * One decoded GIF frame and its delay in milliseconds.
 */
final class ItemSlot {
    Bitmap item;
    int spacing;

    ItemSlot(Bitmap item, int delayMs) {
        this.item = item;
        this.spacing = delayMs;
    }
}
