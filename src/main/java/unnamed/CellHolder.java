package unnamed;

/**
 * Action that switches to the screen its cell names.
 */
public final class CellHolder extends BaseForm {
    private ScreenAddress cell;

    public CellHolder(ScreenAddress cell) {
        this.cell = cell;
    }

    public final ScreenAddress getCell() {
        return this.cell;
    }
}
