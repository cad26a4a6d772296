/*
 * Maps int keys to Bitmap values in a Hashtable keyed by IntKey.
 */
package unnamed;

import java.util.Hashtable;

public final class IntKeyTable {
    private IntKey keyBuffer = new IntKey();
	  private Hashtable entries = new Hashtable();

    public final Bitmap get(int key) {
        // A key of -1 always gives null.
        if (key == -1)
            return  null;

        // One reused mutable key serves every lookup; put stores fresh keys because stored keys
        // must never change.
        keyBuffer.value = key;
        return (Bitmap) entries.get(keyBuffer);
    }

    public final void put(Bitmap value, int key) {
        entries.put(new IntKey(key), value);
    }
    
    public final void clear() {
    	entries.clear();
    }

    public final void reset() {
        entries.clear();
    }

}
