package unnamed;

import java.util.Vector;

/**
 * Menu component. Kind 3 walks the subItems vector with cursor, and other kinds expose header as the
 * current item.
 */
public final class Menu extends Component implements ReadyCheck, ItemHolder  {
    private Registry children;
    private BaseForm header;
    private ImageRef icon;
    private int maxLines;
    private int maxHeight;
    private int lineHeight;
    private int height;
    private int top;
    private boolean hasBackground;
    private int backgroundColor;
    private boolean dirty;
    private boolean selectable;
    private boolean flowsAroundIcon;
    private int kind;
    private int frameIndex;
    private int halign;
    private int valign;
    private int backgroundMode;
    private int cursor;
    private Vector subItems;
    private int filterType;

    /**
     * cursor starts at 0. height and filterType start at -1.
     */
    public Menu(int kind, BaseForm header, ImageRef icon, int maxLines, boolean hasBackground, int backgroundColor, boolean selectable, boolean flowsAroundIcon, int extra, int halign, int valign, Vector subItems) {
        this.children = new Registry(false);
        this.kind = kind;
        this.icon = icon;
        this.header = header;
        this.maxLines = maxLines;
        this.height = -1;
        this.top = 0;
        this.hasBackground = hasBackground;
        this.backgroundColor = backgroundColor;
        this.dirty = true;
        this.selectable = selectable;
        this.flowsAroundIcon = flowsAroundIcon;
        this.halign = halign;
        this.valign = valign;
        this.subItems = subItems;
        this.filterType = -1;
    }

    public final Vector getItems2() {
        return this.subItems;
    }

    public final int getHeightCache() {
        return this.backgroundMode;
    }

    public final int getCols() {
        return this.halign;
    }

    public final int getRows() {
        return this.valign;
    }

    public final int getOffset() {
        return this.maxHeight;
    }

    public final int getIndex() {
        return this.maxLines;
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getItemWidth() {
        return this.lineHeight;
    }

    public final int getLastIndex() {
        return this.height;
    }

    public final int getScrollX() {
        return this.frameIndex;
    }

    public final void setScrollX(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public final int getMode() {
        return this.top;
    }

    public final int getCursorStyle() {
        return this.backgroundColor;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    public final boolean isWrap() {
        return this.hasBackground;
    }

    /**
     * Readiness follows the selectable flag.
     */
    @Override
	public final boolean isReady() {
        return this.selectable;
    }

    public final boolean isScrollable() {
        return this.flowsAroundIcon;
    }

    public final boolean isActive() {
        return this.dirty;
    }

    public final ImageRef getOwner() {
        return this.icon;
    }

    /**
     * Only kind 3 reads items. The element at cursor must be a TitledItem, or the cast throws.
     */
    public final ReadyCheck getTarget() {
        if (this.kind != 3) {
            return this.header;
        }
        if (this.subItems == null || this.subItems.size() == 0) {
            return null;
        }
        return (TitledItem) this.subItems.elementAt(this.cursor);
    }

    public final void setHeightCache(int backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public final void activate() {
        this.dirty = true;
    }

    public final void deactivate() {
        this.dirty = false;
    }

    public final void setLastIndex(int height) {
        this.height = height;
    }

    public final void setMode(int top) {
        this.top = top;
    }

    @Override
	public final Registry getItems() {
        return this.children;
    }

    @Override
	public final void addItem(Component component) {
    }

    @Override
	public final void onShow() {
        Renderer g = Engine.getGraphics();
        // Needs the state's model to be set, or this throws NullPointerException.
        TextMetrics fm = g.getFont(GameManager.getInstance().getState().getModel().header.kind, (byte) 1);
        this.lineHeight = fm.getHeight();
        // Example: line height 14 and maxLines 3 give maxHeight 42. A negative maxLines gives -1.
        if (this.maxLines >= 0) {
            this.maxHeight = this.lineHeight * this.maxLines;
        } else {
            this.maxHeight = -1;
        }
    }

    public final int getCursor() {
        return this.cursor;
    }

    /**
     * Stops at the last item whatever wrap says, and returns true only if the cursor moved. An
     * empty vector keeps the cursor at 0, and a null one throws.
     */
    public final boolean moveNext() {
        int old = this.cursor;
        this.cursor += this.cursor < this.subItems.size() - 1 ? 1 : 0;
        if (old != this.cursor) {
            return true;
        }
        return false;
    }

    public final boolean movePrevious() {
        int old = this.cursor;
        // Stops at 0 and never goes negative.
        this.cursor -= this.cursor > 0 ? 1 : 0;
        if (old != this.cursor) {
            return true;
        }
        return false;
    }

    public final void setPendingIndex(int filterType) {
        this.filterType = filterType;
    }

    public final int getPendingIndex() {
        return this.filterType;
    }
}
