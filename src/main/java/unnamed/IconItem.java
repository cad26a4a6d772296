package unnamed;

/**
 * Image data for the image table; index is the key that Caret.getImageId refers to. The type is
 * used only to decode the image.
 */
public final class IconItem extends Component {
    private int index;
    private Bitmap image;

    public IconItem(int index, Bitmap image, int type) {
        this.index = index;
        this.image = image;
    }

    public final int getIndex() {
        return this.index;
    }

    public final Bitmap getImage() {
        return this.image;
    }
}
