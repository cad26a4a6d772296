/*
 * Collects Tile objects on a stack: setWindow builds and pushes one, peek and pop read them back
 * newest first, and clear empties it between uses.
 */
package unnamed;

import java.util.Stack;

/**
 * Last-in, first-out: the newest tile is returned first.
 */
public final class TextTimers {
    private Stack tiles = new Stack();

    public final Tile setWindow(int tileX, int tileY, int tileId, int srcX, int srcY, int srcH, int srcW, RequestParams frame, boolean flipped, int layer, int zIndex) {
        // The tile gets a null string and -1 in those two slots; the other arguments pass through
        // in order, srcH before srcW.
        Tile tile = new Tile(tileX, tileY, tileId, srcX, srcY, srcH, srcW, frame, flipped, layer, (String)null, -1, zIndex);
        this.tiles.push(tile);
        return tile;
    }

    public final void clear() {
        this.tiles.removeAllElements();
    }

    public final int size() {
        return this.tiles.size();
    }

    public final Tile peek() {
        // Returns null when empty, whereas pop throws EmptyStackException.
        return this.tiles.size() > 0 ? (Tile)this.tiles.peek() : null;
    }

    public final Tile pop() {
        return (Tile)this.tiles.pop();
    }
}
