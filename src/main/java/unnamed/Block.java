/*
 * Block stores a position, size, depth and a byte kind, all fixed by the constructor, together
 * with its own Registry of items and a Rect region. Only the region can be replaced afterwards;
 * every other method returns stored state or does nothing.
 */
package unnamed;

public final class Block extends Component implements Holder, ItemHolder {
	private Registry items;
	private int x;
	private int y;
	private int width;
	private int height;
	private int depth;
	private Rect region;
	private byte kind;

	public Block(int x, int y, int width, int height, int depth, byte kind) {
		items = new Registry(false);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.depth = depth;
		// The region starts as the default Rect, covering the single cell at 0,0 with size 1 by 1.
		// setRegion stores the caller's object itself, so later edits to that object show here.
		region = new Rect();
		this.kind = kind;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final Registry getItems() {
		return items;
	}

	public final void onShow() {
	}

	public final void addItem(Component component) {
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final Rect getRegion() {
		return region;
	}

	public final void setRegion(Rect region) {
		this.region = region;
	}

	public final byte getKind() {
		return kind;
	}

	public final int getDepth() {
		return depth;
	}
}
