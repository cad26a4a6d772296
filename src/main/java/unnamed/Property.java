/*
 * Key and value pair with a required flag, fixed at construction and exposed only through getters.
 */
package unnamed;

public final class Property extends BaseForm {
    private String key;
    private String value;
    private boolean required;

    public Property(final String key, final String value, final boolean required, final String extra) {
        this.key = key;
        this.value = value;
        this.required = required;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getValue() {
        return this.value;
    }

    public final boolean isRequired() {
        return this.required;
    }
}
