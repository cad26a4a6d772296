package unnamed;

import java.util.Stack;

/**
 * Last-in, first-out: the newest entry is returned first.
 */
public final class TextTimers {
    private Stack entries = new Stack();

    public final Tile setWindow(int screenId, int kind, int formId, int scrollA, int scrollB, int scrollOffset, int selectedIndex, RequestParams params, boolean transientEntry, int focusIndex, int filterType) {
        Tile entry = new Tile(screenId, kind, formId, scrollA, scrollB, scrollOffset, selectedIndex, params, transientEntry, focusIndex, null, -1, filterType);
        this.entries.push(entry);
        return entry;
    }

    public final void clear() {
        this.entries.removeAllElements();
    }

    public final int size() {
        return this.entries.size();
    }

    public final Tile peek() {
        // Returns null when empty, whereas pop throws EmptyStackException.
        return this.entries.size() > 0 ? (Tile)this.entries.peek() : null;
    }

    public final Tile pop() {
        return (Tile)this.entries.pop();
    }
}
