/*
 * A first-in, first-out queue of objects over a 100-slot array that wraps around. offer writes at
 * writeIndex and poll reads at readIndex, and each index returns to 0 at the end of the array. The
 * counts written and read only grow, and their difference is the number held, which stays correct
 * even if the ints wrap. offer refuses items when the queue is full, and poll returns null when it
 * is empty.
 */
package unnamed;

public final class RingBuffer {
    private Object[] buffer = null;
    private int readIndex = 0;
    private int writeIndex = 0;
    private int written = 0;
    private int read = 0;

    public RingBuffer(int capacity) {
        this.buffer = new Object[100];
    }

    public final int size() {
        return this.written - this.read;
    }

    public final void clear() {
        for(int i = 0; i < this.buffer.length; ++i) {
            this.buffer[this.readIndex] = null;
        }

        this.buffer = null;
        this.readIndex = 0;
        this.writeIndex = 0;
        this.written = 0;
        this.read = 0;
    }

    public final boolean isFull() {
        return this.buffer.length == this.written - this.read;
    }

    public final boolean offer(Object item) {
        int free = this.buffer.length - (this.written - this.read);
        if (free <= 0) {
            return false;
        } else {
            // For example, after 100 offers and 1 poll, writeIndex has wrapped to 0, and the next
            // offer fills slot 0, which that poll just freed.
            this.buffer[this.writeIndex++] = item;
            if (this.writeIndex >= this.buffer.length) {
                this.writeIndex = 0;
            }

            ++this.written;
            return true;
        }
    }

    public final Object poll() {
        int count = this.written - this.read;
        if (count <= 0) {
            return null;
        } else {
            Object item = this.buffer[this.readIndex];
            // The slot is set to null so the array no longer refers to a removed item.
            this.buffer[this.readIndex++] = null;
            if (this.readIndex >= this.buffer.length) {
                this.readIndex = 0;
            }

            ++this.read;
            return item;
        }
    }
}
