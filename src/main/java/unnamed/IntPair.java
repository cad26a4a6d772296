package unnamed;

/**
 * Stream item with two ints that no screen reads; it is delivered and otherwise ignored.
 */
public final class IntPair extends Component {

    public IntPair(int first, int second) {
    }
}
