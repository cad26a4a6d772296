/*
 * BaseForm holding one text string, set at construction with no setter.
 */
package unnamed;

public final class TextLabel extends BaseForm {
    private String text;

    public TextLabel(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }
}
