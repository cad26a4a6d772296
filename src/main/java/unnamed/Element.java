/*
 * Element is the base for interactive items. It holds an id, an owner listener, visibility and
 * selection flags, and a bounds Rect, and reports actions by calling the owner's onAction with its
 * own id. Its tick, paint, key and pointer handlers do nothing and return false, so subclasses
 * override only the ones they need.
 */
package unnamed;

public class Element implements CollisionTest, TickListener {
	private int id;
	private boolean visible;
	private boolean selected;
	private PointListener owner;
	protected Rect bounds;

	public Element(int id, PointListener owner, Rect bounds) {
		// A new element starts visible and unselected.
		visible = true;
		selected = false;
		this.id = id;
		this.owner = owner;
		this.bounds = bounds;
	}

	public final Rect getBounds() {
		return bounds;
	}

	public final PointListener getOwner() {
		return owner;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final int getId() {
		return id;
	}

	public void setVisible(boolean b) {
		visible = b;
	}

	public void setSelected(boolean flag) {
		selected = flag;
	}

	public final void sendValue(int param1) {
		// When no owner is set, sendValue does nothing, so callers can send values without
		// checking for an owner first.
		Object obj = owner;
		if (obj != null) {
			owner.onAction(id, param1);
		}
	}

	public final void setOwner(PointListener o) {
		this.owner = o;
	}

	public void onTick(long delta) {

	}

	public boolean paint() {
		return false;
	}

	public boolean handleKey(int i) {
		return false;
	}

	public boolean handleKeyReleased(int key) {
		return false;
	}

	public boolean handleKeyRepeated(int key) {
		return false;
	}

	public boolean onPointerDragged(int pressX, int pressY, int x, int y) {
		return false;
	}

	public boolean onPointerPressed(int x, int y) {
		return false;
	}

	public boolean onPointerReleased(int x, int y) {
		return false;
	}
}
