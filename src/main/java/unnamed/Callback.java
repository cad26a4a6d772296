package unnamed;

/**
 * Marks the control that triggers a form build; it is compared by identity only.
 */
public interface Callback {
}
