package unnamed;

/**
 * A run of the wrapped text: whether it is blanks, and the index of its last character.
 */
final class TextRun {
    boolean blank;
    int lastIndex;

    TextRun(boolean blank, int lastIndex) {
        this.blank = blank;
        this.lastIndex = lastIndex;
    }
}
