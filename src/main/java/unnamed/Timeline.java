/*
 * Steps through timestamped entries as onTick adds elapsed time, and getCurrent returns the
 * payload of the entry reached. Entries are expected in ascending timestamp order, and the first
 * one added sets the starting time and payload. When time passes the last entry, mode 0 stops on
 * the last payload, mode 10 shows the first payload again, and mode 20 keeps running.
 */
package unnamed;

import java.util.Vector;

public final class Timeline implements TickListener {
	private Vector entries = new Vector();
    private int index;
    private long time;
    private int mode = 0;

    private boolean done;

	private Object current;

	public Timeline(int mode, boolean startRunning, Callback onFinish) {
	}

	public final boolean isDone() {
		if (mode == 0) {
			return done;
		}

		return false;
	}

	public final void addEntry(long startTimeMs, Object value) {
		entries.addElement(new TimedEntry(startTimeMs, value));

		if (entries.size() == 1) {
			time = startTimeMs;
			index = 0;
			current = value;
		}
	}

	public final Object getCurrent() {
		return current;
	}

	public final void onTick(long delta) {
		if (mode == 0 && done) {
			return;
		}

		time += delta;

		int candidate;
		// Scans forward for the first later entry whose timestamp is still ahead. For example,
		// with entries at 0, 100 and 200 and time 150, the scan stops at candidate 2, which makes
		// index 1 current.
		for (candidate = index + 1; candidate < entries.size(); candidate++) {
			if (time <= ((TimedEntry) entries.elementAt(candidate)).timestamp) {
				break;
			}
		}

		if (candidate >= entries.size()) {
			if (mode == 0) {
				done = true;
				current = ((TimedEntry) entries.lastElement()).payload;
			} else if (mode == 10) {
				current = ((TimedEntry) entries.firstElement()).payload;
				done = false;
			} else if (mode == 20) {
				done = false;
			}
		} else {
			if (candidate > index + 1) {
				index = candidate - 1;
				current = ((TimedEntry) entries.elementAt(index)).payload;
			}
		}
	}
}
