package unnamed;

/**
 * Inline image reference. The first argument is the image id, the key under which the matching
 * IconItem's image is kept in the image table. kind is the image type (2 and 3 are animations),
 * and width and height are the icon size in pixels, already scaled by the font unit. The other
 * arguments are not kept. top is the laid-out top row on screen, set by Navigator (the caller
 * names its vertical axis X).
 */
public final class Caret extends Component {
    private int imageId;
    private int kind;
    private int width;
    private int height;
    private int top;

    public Caret(int imageId, int selRow, int rows, int kind, int preferred, int cgrid, String title, byte fgid, int att, boolean flag, int width, int height, int ir, int uri) {
        this.imageId = imageId;
        this.kind = kind;
        this.width = width;
        this.height = height;
    }

    public final int getImageId() {
        return this.imageId;
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getTop() {
        return this.top;
    }

    final void setTop(int top) {
        this.top = top;
    }
}
