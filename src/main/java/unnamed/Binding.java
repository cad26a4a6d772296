/*
 * Pairs a ListPanel with an Option, both set once in the constructor and exposed only through
 * getters.
 */
package unnamed;

public final class Binding extends BaseForm {
    private ListPanel source;
    private Option option;

    public Binding(final ListPanel source, final Option option) {
        this.source = source;
        this.option = option;
    }

    public final ListPanel getSource() {
        return this.source;
    }

    public final Option getOption() {
        return this.option;
    }
}
