package unnamed;

/**
 * One line entry of the model.
 */
public final class ItemStyle {
    public int value;
}
