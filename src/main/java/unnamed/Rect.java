/*
 * Rect stores a rectangle by four inclusive edges and caches width and height as right minus left
 * plus one and bottom minus top plus one. Every mutator except setSize recomputes these from the
 * edges; setSize sets the edges from a position and a size instead. The row helpers test or
 * measure overlap with an inclusive range of rows. inflate and offset return new Rects and leave
 * this one unchanged.
 */
package unnamed;

public final class Rect {
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int width;
	private int height;

	public Rect() {
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		// Size 1 by 1 matches the inclusive edges: the default rect is the single cell at 0,0.
		width = 1;
		height = 1;
	}

	public Rect(int l, int t, int r, int b) {
		left = l;
		top = t;
		right = r;
		bottom = b;
		// Edges are inclusive, so corners 2,3 and 5,3 give width 4 and height 1.
		width = (right - left) + 1;
		height = (bottom - top) + 1;
	}

	public Rect(Rect rectobj) {
		left = rectobj.left;
		top = rectobj.top;
		right = rectobj.right;
		bottom = rectobj.bottom;
		width = (right - left) + 1;
		height = (bottom - top) + 1;
	}

	public final int getLeft() {
		return left;
	}

	public final int getTop() {
		return top;
	}

	public final int getRight() {
		return right;
	}

	public final int getBottom() {
		return bottom;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final boolean containsRow(int row) {
		return (row >= top) && (row <= bottom);
	}

	public final boolean intersectsRows(int fromRow, int toRow) {
		// True when the inclusive row range fromRow to toRow shares at least one row with top to
		// bottom.
		return (toRow >= top) && (fromRow <= bottom);
	}

	/**
	 * Measures the column overlap after shifting this rect right by dx. For example, left 0, right
	 * 9 and dx 5 against other left 8, right 20 gives max(5,8)=8 and min(14,20)=14, so the overlap
	 * is 7. Disjoint ranges give 0.
	 */
	public final int overlapWidth(Rect rectobj, int dx) {
		int l;
		l = Math.max(left + dx, rectobj.left);
		int r;
		r = Math.min(right + dx, rectobj.right);
		int i;
		return ((i = (r - l) + 1) < 0)? 0: i;
	}

	public final boolean contains(int x, int y) {
		return (y >= top) && (y <= bottom) && (x >= left) && (x <= right);
	}

	public final void translate(int dx, int dy) {
		this.left += dx;
		this.top += dy;
		this.right += dx;
		this.bottom += dy;
		this.width = (this.right - this.left) + 1;
		this.height = (this.bottom - this.top) + 1;
	}

	public final void setSize(int x, int y, int w, int h) {
		left = x;
		top = y;
		// For example, setSize(10, 20, 4, 3) gives right 13 and bottom 22. A width of 0 puts right
		// at left minus 1.
		right = (x + w) - 1;
		bottom = (y + h) - 1;
		width = w;
		height = h;
	}

	public final void setCorners(int l, int t, int r, int b) {
		left = l;
		top = t;
		right = r;
		bottom = b;
		width = (right - left) + 1;
		height = (bottom - top) + 1;
	}

	public final void set(Rect r) {
		left = r.left;
		top = r.top;
		right = r.right;
		bottom = r.bottom;
		width = (right - left) + 1;
		height = (bottom - top) + 1;
	}

	public final void intersect(Rect rectobj) {
		left = Math.max(left, rectobj.left);
		right = Math.min(right, rectobj.right);
		top = Math.max(top, rectobj.top);
		bottom = Math.min(bottom, rectobj.bottom);
		// When the two rects do not overlap, right ends below left, so width or height comes out
		// zero or negative. For example, columns 0 to 3 intersected with 6 to 9 give left 6, right
		// 3 and width -2.
		width = (right - left) + 1;
		height = (bottom - top) + 1;
	}

	public final Rect inflate(int l, int t, int r, int b) {
		// Moves each edge outward by its own amount; negative amounts shrink the rect.
		return new Rect(left - l, top - t, right + r, bottom + b);
	}

	public final Rect offset(int x, int y) {
		return new Rect(left + x, top + y, right + x, bottom + y);
	}

	/**
	 * Rows shared with fromRow to toRow: top 0, bottom 9, fromRow 5, toRow 20 gives 5.
	 */
	public final int overlapHeight(int fromRow, int toRow) {
		if (toRow >= top && fromRow <= bottom)
			return ((Math.min(bottom, toRow) - Math.max(top, fromRow)) + 1);
		else
			return 0;
	}
}
