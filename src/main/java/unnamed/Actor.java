package unnamed;

/**
 * One screen of a widget. Its children sit in an indexed Registry, so they can be found by id. It
 * may have a list, a map and a background. The caller names the vertical axis X: startX
 * (contentHeight) is the laid-out content height and endX the content width bound.
 */
public final class Actor extends Indexed implements ItemHolder {
    private String label;
    private int mask;
    private Registry items = new Registry(true);
    private ScrollList list;
    private MapView mapView;
    private BackgroundSpec background;
    private boolean dirty = true;
    private int layoutWidth = -1;
    private int contentHeight;
    private int endX;

    /**
     * mask holds flag bits; bit 1 marks a dialog.
     */
    public Actor(int id, String label, int mask) {
        super(id);
        this.label = label;
        this.mask = mask;
    }

    public final Registry getItems() {
        return this.items;
    }

    public final void onShow() {
    }

    /**
     * Does nothing; children reach the registry through getItems.
     */
    public final void addItem(Component component) {
    }

    public final ScrollList getDecor() {
        return this.list;
    }

    public final void setDecor(ScrollList list) {
        this.list = list;
    }

    public final MapView getOwner() {
        return this.mapView;
    }

    public final void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    public final BackgroundSpec getBackground() {
        return this.background;
    }

    public final void setBackground(BackgroundSpec background) {
        this.background = background;
    }

    public final boolean hasMask(int bits) {
        return (this.mask & bits) != 0;
    }

    public final void setMask(int mask) {
        this.mask = mask;
    }

    /**
     * Marks the layout dirty, so the next layoutRun measures again.
     */
    public final void step() {
        this.dirty = true;
    }

    /**
     * Measures the children in area through the Navigator, without drawing, when the layout is
     * dirty or the area width changed. Returns true when it measured.
     */
    public final boolean layoutRun(Rect area) {
        if (!this.dirty && area.getWidth() == this.layoutWidth) {
            return false;
        }
        Navigator navigator = GameManager.getInstance().getUiController();
        navigator.addFlags(4);
        navigator.layoutSimple(area.getLeft(), area.getTop(), area.getWidth(), area.getHeight(), this.items, -1);
        this.contentHeight = navigator.getRowCount();
        this.layoutWidth = area.getWidth();
        this.dirty = false;
        return true;
    }

    public final int getStartX() {
        return this.contentHeight;
    }

    public final int getEndX() {
        return this.endX;
    }

    public final void setEndX(int endX) {
        this.endX = endX;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getChildCount() {
        return this.items.getItems().size();
    }
}
