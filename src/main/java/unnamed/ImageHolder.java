/*
 * Wraps a MIDP Image for the Bitmap interface, built from encoded image bytes or an existing
 * Image, or left without one. Width and height are read from the wrapped image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageHolder implements Bitmap {
    private Image image = null;

    public ImageHolder(byte[] data) {
        this.image = Image.createImage(data, 0, data.length);
    }

    public ImageHolder() {
    }

    public ImageHolder(Image image) {
        this.image = image;
    }

    public final int getWidth() {
        return this.image.getWidth();
    }

    public final int getHeight() {
        return this.image.getHeight();
    }

    public final Image getImage() {
        return this.image;
    }
}
