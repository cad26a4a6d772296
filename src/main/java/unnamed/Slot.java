/*
 * Package-private mutable pair of ints, sourceId and action, set by the constructor.
 */
package unnamed;

final class Slot {
    int sourceId;
    int action;

    Slot(int x, int spacing) {
        this.sourceId = x;
        this.action = spacing;
    }
}
