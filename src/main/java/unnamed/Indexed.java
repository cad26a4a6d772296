package unnamed;

/**
 * Component whose level is fixed at construction.
 */
public class Indexed extends Component {
    private final int level;

    protected Indexed(int level) {
        this.level = level;
    }

    public final int getId() {
        return this.level;
    }
}
