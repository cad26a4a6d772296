/*
 * Keeps an int between 0 and a maximum, but the upper bound applies only while enabled. setValue
 * and setMax both go through clamp, which returns false when it had to adjust the value.
 */
package unnamed;

public final class BoundedCounter {
	private int value = 0;
	private int max = 0;

	private boolean enabled;

	public final boolean canMove(boolean forward) {
		if (!enabled || (forward && value < max) || (!forward && value > 0)) {
			return true;
		}

		return false;
	}

	public final void setMax(int newMax) {
		if (max != newMax) {
			max = newMax;
			clamp();
		}
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isAtMin() {
		if (enabled && value == 0) {
			return true;
		}

		return false;
	}

	public final boolean isAtMax() {
		if (enabled && value == max) {
			return true;
		}

		return false;
	}

	public final boolean setValue(int newValue) {
		if (value != newValue) {
			value = newValue;
			return clamp();
		}

		return true;
	}

	public final int getValue() {
		return value;
	}

	/**
	 * A value of 0 is never adjusted, even when max is negative. For example, setValue(-3) with
	 * max 5 stores 0 and returns false.
	 */
	private boolean clamp() {
		if (value != 0) {
			if (enabled && value > max) {
				value = max;
				return false;
			}

			if (value < 0) {
				value = 0;
				return false;
			}
		}

		return true;
	}
}
