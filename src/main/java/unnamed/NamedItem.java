package unnamed;

public class NamedItem extends Indexed {
    private String name;
    private Slot3 slot;

    /**
     * id is passed to Indexed; name and resource are stored as given.
     */
    public NamedItem(String name, int id, Slot3 slot) {
        super(id);
        this.name = name;
        this.slot = slot;
    }

    public final String getName() {
        return this.name;
    }

    public final Slot3 getSlot() {
        return this.slot;
    }
}
