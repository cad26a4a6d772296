package unnamed;

public final class SilentEntity extends Item2 implements ItemHolder {
    private Registry state = new Registry(false);

    public final Registry getItems() {
        return this.state;
    }

    public final void onShow() {
    }

    public final void addItem(final Item2 item) {
    }
}
