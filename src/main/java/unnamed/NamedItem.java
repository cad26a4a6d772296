/*
 * Adds a name and a ScreenAddress slot to an Indexed item, whose id is passed to the superclass
 * constructor.
 */
package unnamed;

public class NamedItem extends Indexed {
    private String name;
    private ScreenAddress slot;

    public NamedItem(String name, int id, ScreenAddress slot) {
        super(id);
        this.name = name;
        this.slot = slot;
    }

    public final String getName() {
        return this.name;
    }

    public final ScreenAddress getSlot() {
        return this.slot;
    }
}
