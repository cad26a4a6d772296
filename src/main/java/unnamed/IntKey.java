/*
 * Wraps an int as a Hashtable key whose hash code is the value itself, so equal values match.
 */
package unnamed;

final class IntKey {
    public int value;

    public IntKey(int n) {
    	value = n;
    }
    
    public IntKey() {}

    public final int hashCode() {
    	return value;
    }

    public final boolean equals(Object object) {
        if (value == ((IntKey) object).value) {
            return true;
        }
		return false;
    }
}
