/*
 * Holds a fixed name, label and visibility flag plus a settable parent FormRequest for the
 * Labeled, ReadyCheck, Holder and Callback roles. The label serves as the value, setValue leaves
 * it unchanged, and isReady is constant true.
 */
package unnamed;

public final class Entity extends Component implements Labeled, ReadyCheck, Holder, Callback {
    private String name;
    private String label;
    private FormRequest parent;
    private Rect bounds;
    private boolean visible;

    public Entity(String name, String label, boolean visible) {
        this.name = name;
        this.label = label;
        this.bounds = new Rect();
        this.visible = visible;
    }

    public final void setParent(FormRequest parent) {
        this.parent = parent;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.label;
    }

    public final boolean isReady() {
        return true;
    }

    public final FormRequest getParent() {
        return this.parent;
    }

    /**
     * Returns the Rect created in the constructor itself, so a caller that changes it changes this
     * entity's bounds.
     */
    public final Rect getBounds() {
        return this.bounds;
    }

    public final void setValue(String value) {
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
