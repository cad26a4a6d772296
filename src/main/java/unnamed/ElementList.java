package unnamed;

import java.util.Vector;

/**
 * The on-screen elements. Input goes to the visible elements in list order, and the first one
 * that handles it ends the dispatch; each dispatch returns whether it was handled.
 */
public final class ElementList {
    private Vector items = new Vector();

    /**
     * With last set the element goes after those already there, else before them.
     */
    public final void add(Element element, boolean last) {
        if (last) {
            this.items.addElement(element);
        } else {
            this.items.insertElementAt(element, 0);
        }
    }

    public final void remove(Element element) {
        this.items.removeElement(element);
    }

    public final Element findById(int id) {
        for (int i = 0; i < this.items.size(); i++) {
            Element element = (Element) this.items.elementAt(i);
            if (element.getId() == id) {
                return element;
            }
        }
        return null;
    }

    /**
     * Exact class match, so subclasses stay.
     */
    public final void removeAllOfClass(Class type) {
        for (int i = this.items.size() - 1; i >= 0; i--) {
            if (this.items.elementAt(i).getClass().equals(type)) {
                this.items.removeElementAt(i);
            }
        }
    }

    /**
     * Selects the given element and deselects the others; null deselects all.
     */
    public final void setFocus(Element focus) {
        for (int i = 0; i < this.items.size(); i++) {
            Element element = (Element) this.items.elementAt(i);
            element.setSelected(element == focus);
        }
    }

    public final Vector getItems() {
        return this.items;
    }

    public final void clear() {
        this.items.removeAllElements();
    }

    private Element visibleAt(int i) {
        Element element = (Element) this.items.elementAt(i);
        return element.isVisible() ? element : null;
    }

    /**
     * Key down.
     */
    public final boolean keyPressed(int key) {
        for (int i = 0; i < this.items.size(); i++) {
            Element element = visibleAt(i);
            if (element != null && element.handleKey(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Key up.
     */
    public final boolean keyReleased(int key) {
        for (int i = 0; i < this.items.size(); i++) {
            Element element = visibleAt(i);
            if (element != null && element.handleKeyReleased(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Key repeat.
     */
    public final boolean keyRepeated(int key) {
        for (int i = 0; i < this.items.size(); i++) {
            Element element = visibleAt(i);
            if (element != null && element.handleKeyRepeated(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pointer press.
     */
    public final boolean onPointerPressed(int x, int y) {
        for (int i = 0; i < this.items.size(); i++) {
            Element element = visibleAt(i);
            if (element != null && element.onPointerPressed(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pointer release.
     */
    public final boolean onPointerReleased(int x, int y) {
        for (int i = 0; i < this.items.size(); i++) {
            Element element = visibleAt(i);
            if (element != null && element.onPointerReleased(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pointer drag from the press point (pressX, pressY) to (x, y).
     */
    public final boolean onPointerDragged(int pressX, int pressY, int x, int y) {
        for (int i = 0; i < this.items.size(); i++) {
            Element element = visibleAt(i);
            if (element != null && element.onPointerDragged(pressX, pressY, x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every element ticks, visible or not.
     */
    public final void onTick(long delta) {
        for (int i = 0; i < this.items.size(); i++) {
            ((Element) this.items.elementAt(i)).onTick(delta);
        }
    }

    /**
     * Paints: calls the paint hook of every visible element.
     */
    public final void paint(long delta) {
        for (int i = 0; i < this.items.size(); i++) {
            Element element = visibleAt(i);
            if (element != null) {
                element.paint();
            }
        }
    }

    /**
     * Canvas size change; no element reacts to it.
     */
    public final void sizeChanged(int width, int height) {
    }
}
