/*
 * A named form element whose label serves as its value; setValue leaves that value unchanged. It
 * always reports ready and records the FormRequest it belongs to through setParent.
 */
package unnamed;

public final class SubmitButton extends BaseForm implements Labeled, Holder, Callback {
    private String name;
    private String label;
    private FormRequest parent;

    public SubmitButton(String name, String label) {
        this.name = name;
        this.label = label;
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

    public final void setValue(String value) {
    }

    public final boolean isReady() {
        return true;
    }

    public final FormRequest getParent() {
        return this.parent;
    }
}
