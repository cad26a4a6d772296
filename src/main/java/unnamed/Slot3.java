package unnamed;

/**
 * Screen address: the target Actor id and the list filter index. The widget id is not kept.
 */
public final class Slot3 {
    public int id;
    public int index;

    public Slot3(int widgetId, int id, int index) {
        this.id = id;
        this.index = index;
    }
}
