package unnamed;

/**
 * Stream item describing a framed area that no screen reads; it is delivered and otherwise
 * ignored.
 */
public final class Frame extends Component {

    public Frame(int length, int id, int x, int y, int color, int start, byte flags, int arrow) {
    }
}
