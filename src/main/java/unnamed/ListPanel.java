/*
 * ListPanel keeps a title, an enabled flag and a Registry of items. Its label text is the name of
 * the first NamedGroup among those items, or null if there is none. getValue returns the title;
 * setValue, onShow and addItem do nothing.
 */
package unnamed;

import java.util.Vector;

public final class ListPanel extends Component implements Labeled,
		ItemHolder {
	private Registry items;
	private String title;
	private boolean enabled;

	public ListPanel(String title, boolean enabled, boolean flag) {
		items = new Registry(false);
		this.title = title;
		this.enabled = enabled;
	}

	public final String getValue() {
		return title;
	}

	public final Registry getItems() {
		return items;
	}

	public final void onShow() {
	}

	public final void addItem(Component component) {

	}

	public final String getLabelText() {
		Vector vector;
		// Items are scanned in Vector index order, so with two NamedGroups the name of the one at
		// the lower index is returned.
		int i = (vector = getItems().getItems()).size();
		for (int j = 0; j < i; j++) {
			Component component;
			if ((component = (Component) vector.elementAt(j)) instanceof NamedGroup) {
				return ((NamedGroup) (component)).getName();
			}
		}

		return null;
	}

	public final String getName() {
		return null;
	}

	public final void setValue(String s) {

	}

	public final boolean isEnabled() {
		return enabled;
	}
}
