/*
 * Cursor stores a base, a limit, a progress count and a current value that starts equal to the
 * limit. The value changes only through setValue, and reset sets progress back to 0.
 */
package unnamed;

public final class Cursor extends Component implements Holder {
	int base;
	int limit;
	int progress;
	int value;

	public Cursor(int base, int limit, int progress) {
		this.base = base;
		this.limit = limit;
		this.progress = progress;
		value = limit;
	}

	public final int getLimit() {
		return limit;
	}

	public final void reset(int i) {
		progress = 0;
	}

	public final int getValue() {
		return value;
	}

	public final void setValue(int value) {
		this.value = value;
	}
}
