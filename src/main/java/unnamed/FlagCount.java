package unnamed;

/**
 * A run of the wrapped text: whether it is blanks, and the index of its last character.
 */
final class FlagCount {
    boolean flag;
    int count;

    FlagCount(boolean blank, int lastIndex) {
        this.flag = blank;
        this.count = lastIndex;
    }
}
