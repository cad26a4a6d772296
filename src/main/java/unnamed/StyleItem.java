package unnamed;

/**
 * Text style for the text runs that follow it in the inline flow: font size row 0 to 2, the colour
 * behind the runs, and the colour of their text. The error dialog puts its white-backed title and
 * lines in black this way.
 */
public final class StyleItem extends Component {
    private int size;
    private int background;
    private int color;

    public StyleItem(int size, int background, int color) {
        this.size = size;
        this.background = background;
        this.color = color;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getBackground() {
        return this.background;
    }

    public final int getColor() {
        return this.color;
    }
}
