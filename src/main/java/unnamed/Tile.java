package unnamed;

/**
 * Tile data fixed at construction; the text and value constructor arguments are not kept.
 */
public final class Tile {
    private int screenId;
    private int scrollA;
    private int scrollB;
    private int selectedIndex;
    private int scrollOffset;
    private int focusIndex;
    private RequestParams params;
    private int kind;
    private int formId;
    private boolean transientEntry;
    private int filterType;

    /**
     * Argument order puts scrollOffset before selectedIndex; swapping them swaps the two.
     */
    public Tile(int screenId, int kind, int formId, int scrollA, int scrollB, int scrollOffset, int selectedIndex, RequestParams params, boolean transientEntry, int focusIndex, String ignoredText, int ignoredValue, int filterType) {
        this.screenId = screenId;
        this.kind = kind;
        this.formId = formId;
        this.transientEntry = transientEntry;
        this.scrollA = scrollA;
        this.scrollB = scrollB;
        this.selectedIndex = selectedIndex;
        this.scrollOffset = scrollOffset;
        this.params = params;
        this.focusIndex = focusIndex;
        this.filterType = filterType;
    }

    /**
     * Equality uses only screenId and formId. Entries differing in kind, scroll values or focus
     * index compare equal.
     */
    public final boolean equals(Object other) {
        if (other instanceof Tile) {
            Tile entry = (Tile)other;
            return entry.screenId == this.screenId && entry.formId == this.formId;
        } else {
            return false;
        }
    }

    public final int getScreenId() {
        return this.screenId;
    }

    public final RequestParams getParams() {
        return this.params;
    }

    public final int getFormId() {
        return this.formId;
    }

    public final boolean isTransient() {
        return this.transientEntry;
    }

    public final int getKind() {
        return this.kind;
    }

    public final int getScrollA() {
        return this.scrollA;
    }

    public final int getScrollB() {
        return this.scrollB;
    }

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    public final int getScrollOffset() {
        return this.scrollOffset;
    }

    public final int getFocusIndex() {
        return this.focusIndex;
    }

    public final int getFilterType() {
        return this.filterType;
    }
}
