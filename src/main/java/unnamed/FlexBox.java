package unnamed;

/**
 * Stream item with three ints (the last two already scaled to the font unit) that no screen
 * reads; it is delivered and otherwise ignored.
 */
public final class FlexBox extends Component {

    public FlexBox(int position, int width, int height) {
    }
}
