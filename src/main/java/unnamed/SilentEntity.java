package unnamed;

public final class SilentEntity extends Component implements ItemHolder {
    private Registry state = new Registry(false);

    public final Registry getItems() {
        return this.state;
    }

    public final void onShow() {
    }

    public final void addItem(final Component item) {
    }
}
