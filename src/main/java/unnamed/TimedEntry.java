/*
 * Pairs a long timestamp with an arbitrary payload, both package-visible and writable.
 */
package unnamed;

final class TimedEntry {
    long timestamp;
    Object payload;

    TimedEntry(long timestamp, Object payload) {
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
