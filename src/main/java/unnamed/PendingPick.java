/*
 * Holds one pending pick: a low and a high short, an enabled flag and a time, all set together by
 * initialize, which zeroes reserved.
 */
package unnamed;

final class PendingPick
{
    public short low;
    public short reserved;
    public short high;
    public long time;
    boolean enabled;
    
    public final void initialize(final short low, final short spare, final short high, final boolean enabled, final long time) {
        this.low = low;
        this.reserved = 0;
        this.high = high;
        this.enabled = enabled;
        this.time = time;
    }
}
