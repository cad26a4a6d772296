/*
 * A container that exposes a Registry of items, a show hook and an add method.
 */
package unnamed;

public interface ItemHolder {
	Registry getItems();

	void onShow();

	void addItem(Component component);
}
