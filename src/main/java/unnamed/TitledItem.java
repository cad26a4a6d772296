/*
 * Component with an id, title and description fixed at construction. It implements ReadyCheck by
 * always reporting ready.
 */
package unnamed;

public final class TitledItem extends Component implements ReadyCheck, Holder {
    private int id;
    private String description;
    private String title;

    public TitledItem(final int id, final String title, final String description) {
        this.id = id;
        this.title = title;
        this.description = description;
    }

    public final int getId() {
        return this.id;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isReady() {
        return true;
    }

    public final String getDescription() {
        return this.description;
    }
}
