package unnamed;

/**
 * Marks a visible content item; a screen relays out when one is added.
 */
public interface Holder {
}
