package unnamed;

/**
 * Action that switches to the screen its cell names.
 */
public final class CellHolder extends BaseForm {
    private Slot3 cell;

    public CellHolder(Slot3 cell) {
        this.cell = cell;
    }

    public final Slot3 getCell() {
        return this.cell;
    }
}
