package unnamed;

/**
 * A run of the wrapped text: whether it is blanks, and the index of its last character.
 */
final class FlagCount {
    boolean flag;
    int count;

    FlagCount(boolean flag, int count) {
        this.flag = flag;
        this.count = count;
    }
}
