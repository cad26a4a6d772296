package unnamed;

import java.util.Vector;

/**
 * The loaded widgets and the one currently shown.
 */
public final class FormStack {
    private Vector widgets = new Vector();
    private Widget current;

    public final Widget getCurrent() {
        return this.current;
    }

    public final void setCurrent(Widget widget) {
        this.current = widget;
    }

    public final void add(Widget widget) {
        this.widgets.addElement(widget);
    }

    /**
     * Also drops the current widget.
     */
    public final void clear() {
        this.widgets.removeAllElements();
        this.current = null;
    }

    public final int size() {
        return this.widgets.size();
    }
}
