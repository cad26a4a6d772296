/*
 * Keeps components in insertion order and, when built with indexed true, also maps the id of each
 * Indexed component to it. add and addAll update both structures together. findByClass returns the
 * first item whose runtime class equals the given one exactly, so subclass instances do not match.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Ordered component list, optionally with an id table keyed by getId().
 */
public class Registry {
    private Vector items = new Vector();
    private boolean indexed;
    private Hashtable index;

    /**
     * Works only on an indexed registry; with indexed false the table is null and this throws
     * NullPointerException. Unknown ids give null.
     */
    public synchronized Indexed getById(int id) {
        return (Indexed)this.index.get(new Integer(id));
    }

    public Component findByClass(Class type) {
        int count = this.items.size();

        for (int i = 0; i < count; ++i) {
            Object item = this.items.elementAt(i);
            if (item != null && item.getClass().equals(type)) {
                return (Component)item;
            }
        }

        return null;
    }

    public Vector getItems() {
        return this.items;
    }

    public Registry(boolean indexed) {
        this.indexed = indexed;
        if (this.indexed) {
            this.index = new Hashtable();
        }

    }

    /**
     * When ids repeat, the table keeps the most recently added item while the list keeps both.
     */
    public void add(Component item) {
        this.items.addElement(item);
        if (this.indexed && item instanceof Indexed) {
            this.index.put(new Integer(((Indexed)item).getId()), item);
        }

    }

    public void addAll(Vector source) {
        int count = source.size();

        for (int i = 0; i < count; ++i) {
            this.add((Component)source.elementAt(i));
        }

    }

    /**
     * Drops the list itself, so getItems returns null afterwards; the id table is emptied but
     * kept.
     */
    protected void clear() {
        if (this.items != null) {
            this.items.removeAllElements();
            this.items = null;
        }

        if (this.index != null) {
            this.index.clear();
        }

    }
}
