/*
 * A record of ints, a RequestParams and a flag, all set in the constructor and never changed. Its
 * getters expose the fields under other names: getScreenId returns tileX, getKind tileY, getFormId
 * tileId, getScrollA srcX, getScrollB srcY, getSelectedIndex srcW, getScrollOffset srcH,
 * getFocusIndex layer, getFilterType zIndex and isTransient flipped.
 */
package unnamed;

public final class Tile {
    private int tileX;
    private int srcX;
    private int srcY;
    private int srcW;
    private int srcH;
    private int layer;
    private RequestParams frame;
    private int tileY;
    private int tileId;
    private boolean flipped;
    private int zIndex;

    /**
     * srcH comes before srcW in the parameter list, the reverse of the field order.
     */
    public Tile(int tileX, int tileY, int tileId, int srcX, int srcY, int srcH, int srcW, RequestParams frame, boolean flipped, int layer, String ignoredText, int ignoredValue, int zIndex) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.tileId = tileId;
        this.flipped = flipped;
        this.srcX = srcX;
        this.srcY = srcY;
        this.srcW = srcW;
        this.srcH = srcH;
        this.frame = frame;
        this.layer = layer;
        this.zIndex = zIndex;
    }

    /**
     * Two tiles are equal when tileX and tileId match, whatever their other fields hold. For
     * example, two tiles with tileX 3 and tileId 7 but different layers are equal.
     */
    public final boolean equals(Object other) {
        if (other instanceof Tile) {
            Tile tile;
            return (tile = (Tile)other).tileX == this.tileX && tile.tileId == this.tileId;
        } else {
            return false;
        }
    }

    public final int getScreenId() {
        return this.tileX;
    }

    public final RequestParams getParams() {
        return this.frame;
    }

    public final int getFormId() {
        return this.tileId;
    }

    public final boolean isTransient() {
        return this.flipped;
    }

    public final int getKind() {
        return this.tileY;
    }

    public final int getScrollA() {
        return this.srcX;
    }

    public final int getScrollB() {
        return this.srcY;
    }

    public final int getSelectedIndex() {
        return this.srcW;
    }

    public final int getScrollOffset() {
        return this.srcH;
    }

    public final int getFocusIndex() {
        return this.layer;
    }

    public final int getFilterType() {
        return this.zIndex;
    }
}
