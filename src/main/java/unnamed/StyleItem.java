package unnamed;

/**
 * Text style for the text runs that follow it in the inline flow: font size row 0 to 2, RGB
 * colour, and Painter style flags (1 plain, 2 bold, 4 underlined, 8 italic).
 */
public final class StyleItem extends Component {
    private int size;
    private int color;
    private int style;

    public StyleItem(int size, int color, int style) {
        this.size = size;
        this.color = color;
        this.style = style;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getStyle() {
        return this.style;
    }
}
