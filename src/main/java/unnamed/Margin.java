package unnamed;

/**
 * Stream item with four ints that no screen reads; it is delivered and otherwise ignored.
 */
public final class Margin extends Component {

    public Margin(int top, int bottom, int separator, int style) {
    }
}
