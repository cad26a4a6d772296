package unnamed;

/**
 * Stream item with two strings that no screen reads; it is delivered and otherwise ignored.
 */
public final class TextPair extends BaseForm {

    public TextPair(String first, String second) {
    }
}
