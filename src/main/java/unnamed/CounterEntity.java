/*
 * Component that stores three dimensions fixed at construction (width, height, depth) and four
 * adjustable values (angle, scale, offset, flags) through plain getters and setters. It also owns
 * its own Registry of items, which getItems exposes.
 */
package unnamed;

public final class CounterEntity extends Component implements Holder, ItemHolder {
    private Registry items = new Registry(false);
    private int width;
    private int height;
    private int depth;
    private int angle;
    private int scale;
    private int offset;
    private int flags;

    /**
     * No setters exist for the three dimensions. The constructor leaves scale at the int default
     * 0, which is the same value its explicit assignments give flags, offset and angle.
     */
    public CounterEntity(final int width, final int height, final int depth) {
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.flags = 0;
        this.offset = 0;
        this.angle = 0;
    }

    /**
     * Returns the registry instance created with this object rather than a copy, so every caller
     * shares and changes the same contents.
     */
    public final Registry getItems() {
        return this.items;
    }

    public final void onShow() {
    }

    public final void addItem(final Component item) {
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(final int flags) {
        this.flags = flags;
    }

    public final int getWidth() {
        return this.width;
    }

    public final void setOffset(final int offset) {
        this.offset = offset;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getDepth() {
        return this.depth;
    }

    public final int getScale() {
        return this.scale;
    }

    public final void setScale(final int scale) {
        this.scale = scale;
    }

    public final void setAngle(final int angle) {
        this.angle = angle;
    }

    public final int getAngle() {
        return this.angle;
    }
}
