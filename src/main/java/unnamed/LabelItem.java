package unnamed;

/**
 * Entity that carries a fixed text given at construction and has no setter.
 */
public final class LabelItem extends AbstractEntity {

    private String text;

    public LabelItem(String txt) {
     this.text = txt;
    }

    public final String getText() { return this.text; }

}
