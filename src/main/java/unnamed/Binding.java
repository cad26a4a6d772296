package unnamed;

public final class Binding extends BaseForm {
    private ListPanel source;
    private Option style;

    public Binding(final ListPanel source, final Option style) {
        this.source = source;
        this.style = style;
    }

    public final ListPanel getSource() {
        return this.source;
    }

    public final Option getOption() {
        return this.style;
    }
}
