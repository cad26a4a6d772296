/*
 * Component that owns a Registry exposed by getItems. Its onShow and addItem callbacks have empty
 * bodies.
 */
package unnamed;

public final class SilentEntity extends Component implements ItemHolder {
    private Registry items = new Registry(false);

    public final Registry getItems() {
        return this.items;
    }

    public final void onShow() {
    }

    public final void addItem(final Component item) {
    }
}
