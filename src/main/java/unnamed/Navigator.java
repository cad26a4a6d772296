package unnamed;

import java.util.Vector;

/**
 * Focus and inline flow layout engine. It lays out a Registry of items line by line in a box:
 * NamedGroup text runs wrapped in the current font, Caret images from the image table, form
 * controls, LineBreak, and StyleItem, which sets size, background and colour for the runs after it.
 * Blocks get their regions, Menus and ItemHolders are laid out through their children, and
 * a ContentPanel is left to the screen's list. Flag 4 measures without drawing; every layout call
 * clears the flags. The caller's axis names are crossed: offsetX scrolls vertically and offsetY
 * horizontally. While the selected screen is laid out, the focusable items are collected in
 * order with their hit boxes; an item whose isReady is false is drawn but cannot be selected.
 */
public final class Navigator {
    private static final int BUTTON = 0;
    private static final int FIELD = 1;
    private static final int CHECK = 2;
    private static final int FOCUS_COLOR = 0x0066CC;
    private static final int DISABLED_COLOR = 0x808080;

    private IntKeyTable images;
    private Rect viewport;
    private int offsetX;
    private int offsetY;
    private int flags;
    private int layoutHeight;
    private int besideGapHeight;
    private int contentWidth = -1;
    private Vector focusables = new Vector();
    private Vector boxes = new Vector();
    private int currentIndex = -1;

    // state of the layout call in progress
    private Renderer g;
    private boolean drawing;
    private boolean collecting;
    private int originX;
    private int originY;
    private int width;
    private int visibleTop;
    private int visibleBottom;
    private int gapWidth;
    private int gapHeight;
    private boolean gapLeft;
    private int maxLines;
    private int size;
    private int color;
    private int background;
    private int cx;
    private int top;
    private int lineHeight;
    private int lines;
    private int right;
    private int columnBottom;
    private boolean full;

    public Navigator(IntKeyTable images) {
        this.images = images;
    }

    /**
     * The screen currently shown: the current widget's target, so a new widget starts with none.
     */
    public static Actor getSelected() {
        Widget current = GameManager.getInstance().getRenderer().getCurrent();
        return current != null ? current.getTarget() : null;
    }

    /**
     * Shows actor on the current widget and collects its focusable items. resetFocus clears the
     * focus.
     */
    public final void select(Actor actor, boolean resetFocus) {
        if (resetFocus) {
            this.currentIndex = -1;
        }
        Widget current = GameManager.getInstance().getRenderer().getCurrent();
        if (current != null) {
            current.setTarget(actor);
        }
        if (this.viewport != null) {
            pass(this.viewport, false);
        }
    }

    /**
     * Keeps the content area Rect, which the caller updates in place.
     */
    public final void setViewport(Rect viewport) {
        this.viewport = viewport;
    }

    public final void setOffsetX(int offset) {
        this.offsetX = offset;
    }

    public final void setOffsetY(int offset) {
        this.offsetY = offset;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final void addFlags(int flags) {
        this.flags |= flags;
    }

    /**
     * Height in pixels of the last layout call.
     */
    public final int getRowCount() {
        return this.layoutHeight;
    }

    /**
     * Height in pixels of the lines beside the gap in the last layout call.
     */
    public final int getBesideGapHeight() {
        return this.besideGapHeight;
    }

    /**
     * Content width of the last layout of the selected screen, -1 when none was laid out.
     */
    public final int getContentWidth() {
        return this.contentWidth;
    }

    /**
     * Lays out the items in the box from (x, y), w wide and h tall, and returns the number of
     * lines. maxLines above 0 limits the lines.
     */
    public final int layoutSimple(int x, int y, int w, int h, Registry items, int maxLines) {
        return flow(x, y, w, h, items, maxLines, 0, 0, false);
    }

    /**
     * Same, with the text flowing around a gapW by gapH gap at the top left, or at the top right
     * when halign is 1.
     */
    public final void layoutWithGap(int x, int y, int w, int h, Registry items, int maxLines, int gapW, int gapH, int halign) {
        flow(x, y, w, h, items, maxLines, gapW, gapH, halign != 1);
    }

    /**
     * Draws the selected screen in area, unless its list is shown, and frames the focused item.
     */
    public final void layout(Rect area) {
        Renderer graphics = Engine.getGraphics();
        graphics.setClip(area);
        pass(area, true);
        Rect box = currentBox();
        if (box != null) {
            graphics.setColor(FOCUS_COLOR);
            graphics.drawRect(box.getLeft(), box.getTop(), box.getWidth(), box.getHeight());
        }
        graphics.resetClip();
    }

    public final Vector getFocusables() {
        return this.focusables;
    }

    public final int getCurrentIndex() {
        return this.currentIndex;
    }

    public final void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    /**
     * The focused item; for a Menu, its target.
     */
    public final ReadyCheck getCurrent() {
        if (this.currentIndex < 0 || this.currentIndex >= this.focusables.size()) {
            return null;
        }
        return resolve(this.focusables.elementAt(this.currentIndex));
    }

    public final boolean selectNext() {
        return move(1);
    }

    public final boolean selectPrevious() {
        return move(-1);
    }

    /**
     * Focuses the next field, as after a text box closes.
     */
    public final void advance() {
        move(1);
    }

    public final void selectFirst() {
        for (int i = 0; i < this.focusables.size(); i++) {
            if (isEnabled(i)) {
                this.currentIndex = i;
                return;
            }
        }
    }

    public final void selectLast() {
        for (int i = this.focusables.size() - 1; i >= 0; i--) {
            if (isEnabled(i)) {
                this.currentIndex = i;
                return;
            }
        }
    }

    public final void selectAt(int x, int y) {
        int index = indexAt(x, y);
        if (index >= 0) {
            this.currentIndex = index;
        }
    }

    /**
     * The item at the point, resolved as getCurrent does; null when there is none.
     */
    public final ReadyCheck findAt(int x, int y) {
        int index = indexAt(x, y);
        return index < 0 ? null : resolve(this.focusables.elementAt(index));
    }

    /**
     * Has no effect: focus moves only through the select calls, and the caller itself jumps to
     * the first or last item at the ends of the scroll range.
     */
    public final void setWrap(boolean wrap) {
    }

    /**
     * True when the focused item reaches into the bottom 22 pixels of the content area, the row
     * the status bar covers.
     */
    public final boolean hasStatusRow() {
        Rect box = currentBox();
        return box != null && this.viewport != null && box.getBottom() > this.viewport.getBottom() - 22;
    }

    private static ReadyCheck resolve(Object item) {
        return item instanceof Menu ? ((Menu) item).getTarget() : (ReadyCheck) item;
    }

    private boolean isEnabled(int index) {
        return ((ReadyCheck) this.focusables.elementAt(index)).isReady();
    }

    private Rect currentBox() {
        if (this.currentIndex < 0 || this.currentIndex >= this.boxes.size()) {
            return null;
        }
        return (Rect) this.boxes.elementAt(this.currentIndex);
    }

    /**
     * Steps over disabled items and items already passed off screen; stops with false at an item
     * beyond the far edge of the content area, so the caller scrolls first.
     */
    private boolean move(int direction) {
        for (int i = this.currentIndex + direction; i >= 0 && i < this.focusables.size(); i += direction) {
            Rect box = (Rect) this.boxes.elementAt(i);
            if (!isEnabled(i) || this.viewport != null && (direction > 0 ? box.getBottom() < this.viewport.getTop() : box.getTop() > this.viewport.getBottom())) {
                continue;
            }
            if (this.viewport != null && (direction > 0 ? box.getTop() > this.viewport.getBottom() : box.getBottom() < this.viewport.getTop())) {
                return false;
            }
            this.currentIndex = i;
            return true;
        }
        return false;
    }

    /**
     * The innermost enabled item whose box holds the point, or -1.
     */
    private int indexAt(int x, int y) {
        for (int i = this.boxes.size() - 1; i >= 0; i--) {
            if (isEnabled(i) && ((Rect) this.boxes.elementAt(i)).contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lays out the selected screen in area and collects its focusable items.
     */
    private void pass(Rect area, boolean draw) {
        this.focusables.removeAllElements();
        this.boxes.removeAllElements();
        this.contentWidth = -1;
        ScrollList list;
        Actor selected = getSelected();
        if (selected == null || (list = selected.getDecor()) != null && list.isVisible()) {
            return;
        }
        this.collecting = true;
        this.flags = draw ? 0 : 4;
        layoutSimple(area.getLeft(), area.getTop(), area.getWidth(), area.getHeight(), selected.getItems(), -1);
        this.collecting = false;
        this.contentWidth = this.right;
        if (this.currentIndex >= this.focusables.size()) {
            this.currentIndex = -1;
        }
    }

    private int flow(int x, int y, int w, int h, Registry items, int maxLines, int gapW, int gapH, boolean gapLeft) {
        this.drawing = (this.flags & 4) == 0;
        this.flags = 0;
        this.g = Engine.getGraphics();
        this.originX = x - this.offsetY;
        this.originY = y - this.offsetX;
        this.width = w;
        this.visibleTop = y;
        this.visibleBottom = y + h;
        this.gapWidth = gapW;
        this.gapHeight = gapH;
        this.gapLeft = gapLeft;
        this.maxLines = maxLines;
        this.size = GameManager.getInstance().getState().getModel().header.kind;
        this.color = 0;
        this.background = -1;
        this.cx = 0;
        this.top = this.originY;
        this.lineHeight = 0;
        this.lines = 1;
        this.right = 0;
        this.columnBottom = this.originY;
        this.full = false;
        if (this.drawing) {
            this.g.setTextAlign(0);
        }
        flowItems(items);
        int bottom = this.full ? this.top : this.top + this.lineHeight;
        if (this.lineHeight > 0 && besideGap()) {
            this.columnBottom = bottom;
        }
        this.layoutHeight = bottom - this.originY;
        this.besideGapHeight = this.columnBottom - this.originY;
        if (this.full) {
            return this.maxLines;
        }
        // A last line left empty by a trailing LineBreak is not counted.
        return this.lineHeight == 0 && this.lines > 1 ? this.lines - 1 : this.lines;
    }

    private void flowItems(Registry registry) {
        Vector items = registry.getItems();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size() && !this.full; i++) {
            Object item = items.elementAt(i);
            if (item instanceof NamedGroup) {
                text((NamedGroup) item);
            } else if (item instanceof LineBreak) {
                newLine();
            } else if (item instanceof StyleItem) {
                StyleItem styleItem = (StyleItem) item;
                // the font table has size rows 0 to 2 only
                this.size = Math.max(0, Math.min(2, styleItem.getSize()));
                this.background = styleItem.getBackground();
                this.color = styleItem.getColor();
            } else if (item instanceof Caret) {
                image((Caret) item);
            } else if (item instanceof Block) {
                block((Block) item);
            } else if (item instanceof Menu) {
                link((Menu) item);
            } else if (item instanceof Entity) {
                if (((Entity) item).isVisible()) {
                    control((ReadyCheck) item, ((Entity) item).getValue(), BUTTON, false);
                }
            } else if (item instanceof SubmitButton) {
                control((ReadyCheck) item, ((SubmitButton) item).getValue(), BUTTON, false);
            } else if (item instanceof Marker) {
                control((ReadyCheck) item, null, CHECK, ((Marker) item).isVisible());
            } else if (item instanceof Placemark) {
                control((ReadyCheck) item, null, CHECK, ((Placemark) item).isVisible());
            } else if (item instanceof MenuItem) {
                control((ReadyCheck) item, ((MenuItem) item).getValue(), FIELD, false);
            } else if (item instanceof TextInput) {
                TextInput field = (TextInput) item;
                String text = field.getText();
                if (text != null && field.getKind() == TextInput.KIND_PASSWORD) {
                    text = "********************".substring(0, Math.min(20, text.length()));
                }
                control(field, text, FIELD, false);
            } else if (item instanceof Option) {
                control((ReadyCheck) item, ((Option) item).getHint(), FIELD, false);
            } else if (item instanceof ItemHolder && !(item instanceof ContentPanel) && !(item instanceof ListPanel)) {
                // an option's choice: the row that shows it holds copies of its children
                flowItems(((ItemHolder) item).getItems());
            }
        }
    }

    private boolean besideGap() {
        return this.top < this.originY + this.gapHeight;
    }

    private int lineLeft() {
        return this.originX + (this.gapLeft && besideGap() ? this.gapWidth : 0);
    }

    private int lineWidth() {
        return this.width - (besideGap() ? this.gapWidth : 0);
    }

    private TextMetrics font(int styleFlags) {
        return this.g.getFont((byte) this.size, (byte) (styleFlags & 15));
    }

    private boolean isVisible(int y, int h) {
        return this.drawing && y < this.visibleBottom && y + h > this.visibleTop;
    }

    /**
     * An empty line gets the height of the current font, so a LineBreak there adds a blank line.
     */
    private void newLine() {
        int advance = this.lineHeight > 0 ? this.lineHeight : font(0).getHeight();
        if (besideGap()) {
            this.columnBottom = this.top + advance;
        }
        this.top += advance;
        this.cx = 0;
        this.lineHeight = 0;
        this.lines++;
        if (this.maxLines > 0 && this.lines > this.maxLines) {
            this.full = true;
        }
    }

    private void endLine() {
        if (this.cx > 0 || this.lineHeight > 0) {
            newLine();
        }
    }

    /**
     * Starts a new line when w does not fit the rest of a line that already holds something.
     */
    private void fit(int w) {
        if (this.cx > 0 && this.cx + w > lineWidth()) {
            newLine();
        }
    }

    private void place(int w, int h) {
        this.cx += w;
        this.lineHeight = Math.max(this.lineHeight, h);
        this.right = Math.max(this.right, lineLeft() - this.originX + this.cx);
    }

    private void collect(ReadyCheck item, Rect box) {
        if (this.collecting) {
            this.focusables.addElement(item);
            this.boxes.addElement(box);
        }
    }

    /**
     * Wraps the run with its WrapLayout and records one Rect per line in the group. A group with
     * the enabled flag carries its own colour in its level.
     */
    private void text(NamedGroup group) {
        String text = group.getName();
        group.clearItems();
        if (text == null) {
            return;
        }
        TextMetrics font = font(group.getKind());
        int textColor = group.isEnabled() ? group.getLevel() : this.color;
        WrapLayout layout = group.getAttributes();
        layout.layout(text, font, this.cx, this.cx, this.cx == 0, 1, this.width, besideGap() ? this.gapWidth : 0, this.originY + this.gapHeight - this.top);
        short[] breaks = layout.getBreaks();
        int count = breaks == null ? 1 : breaks.length;
        int start = 0;
        for (int k = 0; k < count; k++) {
            int end = breaks == null ? text.length() : Math.max(start, breaks[k] + 1);
            String line = text.substring(start, end);
            start = end;
            if (k > 0) {
                newLine();
                if (this.full) {
                    return;
                }
                // the spaces at a break are not drawn
                while (line.startsWith(" ")) {
                    line = line.substring(1);
                }
            }
            int lineWidth = font.stringWidth(line);
            int left = lineLeft() + this.cx;
            group.addItem(new Rect(left, this.top, left + lineWidth - 1, this.top + font.getHeight() - 1));
            if (line.length() > 0 && isVisible(this.top, font.getHeight())) {
                if (this.background != -1) {
                    this.g.setColor(this.background);
                    this.g.fillRect(left, this.top, lineWidth, font.getHeight());
                }
                this.g.setFont(font);
                this.g.setColor(textColor);
                this.g.drawString(line, left, this.top);
            }
            place(lineWidth, font.getHeight());
        }
    }

    /**
     * The Caret's own size is used; without one, the image's size.
     */
    private void image(Caret caret) {
        Bitmap bitmap = this.images != null ? this.images.get(caret.getImageId()) : null;
        int w = caret.getWidth() > 0 || bitmap == null ? caret.getWidth() : bitmap.getWidth();
        int h = caret.getHeight() > 0 || bitmap == null ? caret.getHeight() : bitmap.getHeight();
        fit(w);
        if (this.full) {
            return;
        }
        caret.setTop(this.top);
        if (bitmap != null && isVisible(this.top, h)) {
            this.g.drawBitmap(bitmap, lineLeft() + this.cx, this.top);
        }
        place(w, h);
    }

    /**
     * A Block takes whole lines; its region spans them across the box.
     */
    private void block(Block tile) {
        endLine();
        if (this.full) {
            return;
        }
        int start = this.top;
        flowItems(tile.getItems());
        endLine();
        tile.setRegion(new Rect(this.originX, start, this.originX + this.width - 1, this.top - 1));
    }

    /**
     * A selectable Menu is focusable; its box spans the lines its children take.
     */
    private void link(Menu menu) {
        Rect box = new Rect();
        int start = this.top;
        if (menu.isReady()) {
            collect(menu, box);
        }
        flowItems(menu.getItems());
        box.setCorners(this.originX, start, this.originX + this.width - 1, Math.max(start + 1, this.top + this.lineHeight) - 1);
    }

    /**
     * Buttons fit their label, fields take the rest of the line (a new line when less than a
     * third is left) and check boxes are square; the check box is filled when checked.
     */
    private void control(ReadyCheck item, String text, int type, boolean checked) {
        TextMetrics font = font(0);
        if (text == null) {
            text = "";
        }
        int h = font.getHeight() + 4;
        int w;
        if (type == CHECK) {
            w = h;
        } else if (type == BUTTON) {
            w = font.stringWidth(text) + 8;
        } else {
            w = lineWidth() - this.cx;
            if (w < lineWidth() / 3) {
                newLine();
                w = lineWidth();
            }
        }
        fit(w);
        if (this.full) {
            return;
        }
        int left = lineLeft() + this.cx;
        collect(item, new Rect(left, this.top, left + w - 1, this.top + h - 1));
        if (isVisible(this.top, h)) {
            this.g.setColor(item.isReady() ? this.color : DISABLED_COLOR);
            this.g.drawRect(left, this.top, w, h);
            if (type == CHECK) {
                if (checked) {
                    this.g.fillRect(left + 3, this.top + 3, w - 6, h - 6);
                }
            } else {
                while (text.length() > 0 && font.stringWidth(text) > w - 6) {
                    text = text.substring(0, text.length() - 1);
                }
                this.g.setFont(font);
                this.g.drawString(text, left + 3, this.top + 2);
            }
        }
        place(w, h);
        this.cx += 2;
    }
}
