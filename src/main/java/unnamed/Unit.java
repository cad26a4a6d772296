/*
 * Stores a start position and an active flag fixed at construction, plus hits, moves and turns
 * counters. The counters start at 0, are each set on their own and are reset together. Child
 * components live in a Registry exposed by getItems.
 */
package unnamed;

public final class Unit extends Component implements ItemHolder {
    private int startX;
    private int startY;
    private int hits;
    private boolean active;
    private Registry children;
    private int moves;
    private int turns;

    public Unit(boolean active, int startX, int startY) {
        this.active = active;
        this.startX = startX;
        this.startY = startY;
        // Unindexed, so getById cannot be used on this registry because it has no id table.
        this.children = new Registry(false);
        this.hits = 0;
        this.moves = 0;
        this.turns = 0;
    }

    public final Registry getItems() {
        return this.children;
    }

    public final void onShow() {
    }

    public final void addItem(Component item) {
    }

    public final int getStartX() {
        return this.startX;
    }

    public final int getStartY() {
        return this.startY;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setHits(int hits) {
        this.hits = hits;
    }

    public final void setTurns(int turns) {
        this.turns = turns;
    }

    public final void setMoves(int moves) {
        this.moves = moves;
    }

    public final int getHits() {
        return this.hits;
    }

    public final int getTurns() {
        return this.turns;
    }

    public final int getMoves() {
        return this.moves;
    }

    /**
     * Zeroes the three counters together and leaves the start position and active flag unchanged.
     */
    public final void resetCounters() {
        this.hits = 0;
        this.moves = 0;
        this.turns = 0;
    }
}
