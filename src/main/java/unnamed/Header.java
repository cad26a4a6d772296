/*
 * Plain mutable record of kind, offset and size; saveModel writes these first.
 */
package unnamed;

public final class Header {
    public byte kind;
    public int offset;
    public int size;
}
