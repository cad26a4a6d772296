package unnamed;

/**
 * Takes the place of a container of an unknown type. Its children are dropped; the container's close
 * item still arrives, so holders stay balanced.
 */
public final class EmptyScreen extends Component implements ItemHolder {
    private Registry items = new Registry(false);

    public Registry getItems() {
        return this.items;
    }

    public void onShow() {
    }

    public void addItem(Component component) {
    }
}
