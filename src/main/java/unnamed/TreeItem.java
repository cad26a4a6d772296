package unnamed;

import java.util.Vector;

public final class TreeItem {
    private LabelInfo info;
    private Rect start;
    private Rect end;
    private Vector children;
    private boolean checked;
    private int index;
    private boolean named;

    public TreeItem(final LabelInfo info, final Rect start, final Rect end, final boolean flagOne, final boolean flagTwo, final boolean flagThree) {
        this.info = info;
        this.start = start;
        this.end = end;
        this.checked = false;
        this.named = false;
        this.index = -1;
    }

    public TreeItem(final String title, final Rect start, final Rect end, final boolean flagOne, final boolean flagTwo, final boolean flagThree) {
        this.info = new LabelInfo();
        this.info.title = title;
        this.start = start;
        this.end = end;
        this.checked = false;
        this.named = true;
        this.children = new Vector();
        this.index = -1;
    }

    public final String getTitle() {
        return this.info.title;
    }

    public final Rect getStart() {
        return this.start;
    }

    public final Rect getEnd() {
        return this.end;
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

    public final int getIndex() {
        return this.index;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final boolean isNamed() {
        return this.named;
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
