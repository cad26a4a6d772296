package unnamed;

final class PendingPick
{
    public short low;
    public short reserved;
    public short high;
    public long time;
    boolean enabled;
    
    public final void initialize(final short keyIndex, final short spare, final short position, final boolean sentenceStart, final long time) {
        this.low = keyIndex;
        this.reserved = 0;
        this.high = position;
        this.enabled = sentenceStart;
        this.time = time;
    }
}
