/*
 * Holds one label text, set at construction and returned unchanged.
 */
package unnamed;

public final class LabelItem extends AbstractEntity {

    private String text;

    public LabelItem(String text) {
     this.text = text;
    }

    public final String getText() { return this.text; }

}
