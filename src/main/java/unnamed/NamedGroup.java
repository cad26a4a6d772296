/*
 * Component that stores a name, kind byte, level, enabled flag and order fixed at construction. It
 * owns a WrapLayout of attributes and a Vector of Rect items created on first use.
 */
package unnamed;

import java.util.Vector;

public final class NamedGroup extends Component implements Holder {
    private byte kind;
    private int level;
    private WrapLayout attributes;
    private String name;
    private boolean enabled = false;
    private Vector items;
    private int order;

    public NamedGroup(final String name, int unused, final int level, final byte kind, final boolean enabled, final int order) {
        this.level = level;
        this.kind = kind;
        this.name = name;
        this.attributes = new WrapLayout();
        this.enabled = enabled;
        this.order = order;
    }

    public final String getName() {
        return this.name;
    }

    public final byte getKind() {
        return this.kind;
    }

    public final int getLevel() {
        return this.level;
    }

    public final WrapLayout getAttributes() {
        return this.attributes;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Returns null until the first addItem and the same live Vector after that.
     */
    public final Vector getItems() {
        return this.items;
    }

    public final int getOrder() {
        return this.order;
    }

    public final void addItem(final Rect item) {
        if (this.items == null) {
            this.items = new Vector();
        }
        this.items.addElement(item);
    }

    /**
     * Empties the list but keeps the Vector, so once any item has been added, getItems returns an
     * empty, non-null Vector.
     */
    public final void clearItems() {
        if (this.items != null) {
            this.items.removeAllElements();
        }
    }
}
