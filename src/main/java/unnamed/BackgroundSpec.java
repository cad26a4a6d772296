package unnamed;

/**
 * Screen background: flags (1 has sprite, 2 has colour, 4 tiled, 8 stretched), the sprite, the
 * colour, and the alignments. image caches the fitted copy of the sprite and starts null.
 */
public final class BackgroundSpec extends Component {
    private byte flags;
    private Caret sprite;
    private int color;
    private int hAlign;
    private int vAlign;
    private Bitmap image;

    public BackgroundSpec(byte flags, Caret sprite, int color, int hAlign, int vAlign) {
        this.flags = flags;
        this.sprite = sprite;
        this.color = color;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final Caret getSprite() {
        return this.sprite;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getHAlign() {
        return this.hAlign;
    }

    public final int getVAlign() {
        return this.vAlign;
    }

    public final Bitmap getImage() {
        return this.image;
    }

    public final void setImage(Bitmap image) {
        this.image = image;
    }
}
