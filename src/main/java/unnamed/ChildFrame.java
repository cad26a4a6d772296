/*
 * Component that holds the id and owning Caret passed to its constructor, plus a Registry created
 * with false and returned by getItems.
 */
package unnamed;

public final class ChildFrame extends Component implements ItemHolder {
    private Registry items = new Registry(false);
    private int id;

	private Caret owner;

	public ChildFrame(int id, boolean enabled, int index, Caret owner) {
		this.id = id;
		this.owner = owner;
	}

	public final void onShow() {}

	public final void addItem(Component item) {
	}

	public final Caret getOwner() {
		return owner;
	}

	public final int getId() {
		return id;
	}

	public final Registry getItems() {
		return items;
	}
}
