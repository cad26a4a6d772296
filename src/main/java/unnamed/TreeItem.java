/*
 * Node of a tree of labelled items. The LabelInfo constructor makes a leaf with no child list, and
 * the title constructor makes a group with an empty child Vector. Both kinds start unchecked with
 * index -1, and the text getters read straight from the LabelInfo.
 */
package unnamed;

import java.util.Vector;

public final class TreeItem {
    private LabelInfo info;
    private Rect box;
    private Rect position;
    private Vector children;
    private boolean checked;
    private int index;
    private boolean group;

    /**
     * For a leaf, children stays null, so getChildren returns null and addChild throws
     * NullPointerException.
     */
    public TreeItem(final LabelInfo info, final Rect box, final Rect position, final boolean flagOne, final boolean flagTwo, final boolean flagThree) {
        this.info = info;
        this.box = box;
        this.position = position;
        this.checked = false;
        this.group = false;
        this.index = -1;
    }

    /**
     * Only the title of the new LabelInfo is set, so getText and getSubtitle return null for
     * groups.
     */
    public TreeItem(final String title, final Rect box, final Rect position, final boolean flagOne, final boolean flagTwo, final boolean flagThree) {
        this.info = new LabelInfo();
        this.info.title = title;
        this.box = box;
        this.position = position;
        this.checked = false;
        this.group = true;
        this.children = new Vector();
        this.index = -1;
    }

    public final String getTitle() {
        return this.info.title;
    }

    public final Rect getBox() {
        return this.box;
    }

    public final Rect getPosition() {
        return this.position;
    }

    public final Vector getChildren() {
        return this.children;
    }

    public final String getText() {
        return this.info.description;
    }

    public final String getSubtitle() {
        return this.info.subtitle;
    }

    /**
     * Stays -1 until setIndex is called.
     */
    public final int getIndex() {
        return this.index;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final boolean isGroup() {
        return this.group;
    }

    public final void setChecked(final boolean checked) {
        this.checked = checked;
    }

    public final void setIndex(final int index) {
        this.index = index;
    }

    public final void addChild(final TreeItem child) {
        this.children.addElement(child);
    }
}
