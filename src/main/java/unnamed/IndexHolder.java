/*
 * Component carrying one int index, fixed at construction with no setter.
 */
package unnamed;

public final class IndexHolder extends Component {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    public final int getIndex() {
        return this.index;
    }
}
