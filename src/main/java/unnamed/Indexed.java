/*
 * Extendable Component base holding a final int id given by subclasses.
 */
package unnamed;

public class Indexed extends Component {
    private final int id;

    protected Indexed(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
