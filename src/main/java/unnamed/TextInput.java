package unnamed;

/**
 * Text input field of a form. The title heads the text box, and setValue stores the edited text
 * that getText and getValue return. Kind codes (the low byte of the stream's int): 0 plain text,
 * KIND_PASSWORD (1) masked password.
 */
public final class TextInput extends Component implements Labeled, ReadyCheck, Holder {
    public static final int KIND_PASSWORD = 1;

    private String title;
    private String name;
    private String value;
    private byte kind;
    private boolean required;

    /**
     * selected and style are not kept.
     */
    public TextInput(String title, String name, boolean selected, String value, byte kind, int style, boolean required) {
        this.title = title;
        this.name = name;
        this.value = value;
        this.kind = kind;
        this.required = required;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getText() {
        return this.value;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getKind() {
        return this.kind;
    }

    /**
     * True for a required field, which makes an empty value invalid in FormRequest.build.
     */
    public final boolean isRequired() {
        return this.required;
    }

    public final boolean isReady() {
        return true;
    }
}
