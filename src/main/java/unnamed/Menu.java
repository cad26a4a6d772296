/*
 * Menu-like component holding a header form, a caret, an item vector and a cursor into it. It also
 * keeps layout numbers such as item width and offset, which onShow derives from the current
 * model's font. getTarget returns the header unless kind is 3, in which case it returns the
 * TitledItem under the cursor. moveNext and movePrevious clamp the cursor to the item range and
 * report whether it moved. Readiness mirrors the selectable flag, and most other members are plain
 * accessors for layout state.
 */
package unnamed;

import java.util.Vector;

public final class Menu extends Component implements ReadyCheck, ItemHolder  {
    /**
     * Registry returned by getItems; addItem does not change it.
     */
    private Registry scrollState;
    private BaseForm header;
    private Caret icon;
    private int index;
    private int offset;
    private int itemWidth;
    private int lastIndex;
    private int mode;
    private boolean wrap;
    private int cursorStyle;
    private boolean active;
    private boolean selectable;
    private boolean scrollable;
    private int kind;
    private int scrollX;
    private int cols;
    private int rows;
    private int heightCache;
    /**
     * Starts at 0. moveNext and movePrevious keep it between 0 and items.size() - 1 when items is
     * non-empty.
     */
    private int cursor;
    private Vector items;
    private int pendingIndex;

    public Menu(int kind, BaseForm header, Caret icon, int index, boolean wrap, int cursorStyle, boolean selectable, boolean scrollable, int extra, int cols, int rows, Vector items) {
        this.scrollState = new Registry(false);
        this.kind = kind;
        this.icon = icon;
        this.header = header;
        this.index = index;
        // lastIndex and pendingIndex both start at -1 until their setters run.
        this.lastIndex = -1;
        this.mode = 0;
        this.wrap = wrap;
        this.cursorStyle = cursorStyle;
        this.active = true;
        this.selectable = selectable;
        this.scrollable = scrollable;
        this.cols = cols;
        this.rows = rows;
        this.items = items;
        this.pendingIndex = -1;
    }

    public final Vector getItems2() {
        return this.items;
    }

    public final int getHeightCache() {
        return this.heightCache;
    }

    public final int getCols() {
        return this.cols;
    }

    public final int getRows() {
        return this.rows;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getItemWidth() {
        return this.itemWidth;
    }

    public final int getLastIndex() {
        return this.lastIndex;
    }

    public final int getScrollX() {
        return this.scrollX;
    }

    public final void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public final int getMode() {
        return this.mode;
    }

    public final int getCursorStyle() {
        return this.cursorStyle;
    }

    public final boolean isSelectable() {
        return this.selectable;
    }

    public final boolean isWrap() {
        return this.wrap;
    }

    @Override
	public final boolean isReady() {
        return this.selectable;
    }

    public final boolean isScrollable() {
        return this.scrollable;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final Caret getOwner() {
        return this.icon;
    }

    /**
     * Kind 3 selects from items: with three items and cursor 1, the second item is returned. It is
     * cast to TitledItem, so every element must be one.
     */
    public final ReadyCheck getTarget() {
        if (this.kind != 3) {
            return this.header;
        }
        if (this.items == null || this.items.size() == 0) {
            return null;
        }
        Vector vector = this.items;
        return (TitledItem) vector.elementAt(this.cursor);
    }

    public final void setHeightCache(int heightCache) {
        this.heightCache = heightCache;
    }

    public final void activate() {
        this.active = true;
    }

    public final void deactivate() {
        this.active = false;
    }

    public final void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    @Override
	public final Registry getItems() {
        return this.scrollState;
    }

    @Override
	public final void addItem(Component newElement) {
    }

    /**
     * Needs a loaded model, since the font comes from the model header's kind. Example: font
     * height 12 and index 3 give itemWidth 12 and offset 36, while a negative index gives offset
     * -1.
     */
    @Override
	public final void onShow() {
        Renderer g = Engine.getGraphics();
        TextMetrics fm = g.getFont(GameManager.getInstance().getState().getModel().header.kind, (byte) 1);
        this.itemWidth = fm.getHeight();
        if (this.index >= 0) {
            this.offset = this.itemWidth * this.index;
        } else {
            this.offset = -1;
        }
    }

    public final int getCursor() {
        return this.cursor;
    }

    /**
     * On an empty vector size() - 1 is -1, so the cursor stays put and false is returned; at the
     * last item it also stays.
     */
    public final boolean moveNext() {
        int old = this.cursor;
        this.cursor += this.cursor < this.items.size() - 1 ? 1 : 0;
        if (old != this.cursor) {
            return true;
        }
        return false;
    }

    /**
     * Stops at 0 and returns false there.
     */
    public final boolean movePrevious() {
        int old = this.cursor;
        this.cursor -= this.cursor > 0 ? 1 : 0;
        if (old != this.cursor) {
            return true;
        }
        return false;
    }

    public final void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    public final int getPendingIndex() {
        return this.pendingIndex;
    }
}
