package unnamed;

/**
 * A run of the wrapped text: whether it is blanks, and the index of its last character.
 */
final class FlagCount {
    boolean blank;
    int lastIndex;

    FlagCount(boolean blank, int lastIndex) {
        this.blank = blank;
        this.lastIndex = lastIndex;
    }
}
