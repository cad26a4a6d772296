/*
 * Contract for items exposing a name plus a readable, writable string value.
 */
package unnamed;

public interface Labeled {
    String getName();
    String getValue();
    void setValue(String value);
}
