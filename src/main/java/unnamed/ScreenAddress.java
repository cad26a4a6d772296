package unnamed;

/**
 * Screen address: the target Actor id and the list filter index. The widget id is not kept.
 */
public final class ScreenAddress {
    public int id;
    public int index;

    public ScreenAddress(int widgetId, int id, int index) {
        this.id = id;
        this.index = index;
    }
}
