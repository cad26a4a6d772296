/*
 * Element that shows one string in a given font and palette color, clipped to its bounds, and acts
 * as a button. A key or released action equal to id2 triggers it. So does a pointer press or
 * release inside the bounds grown by 8 pixels on each side. Presses call sendValue with 0 and
 * releases with 10.
 */
package unnamed;

public final class TextItem extends Element {
    private String text = "";
    private Bitmap image = null;
    private int paletteIndex;
    private TextMetrics font;
    private int id2;
    private boolean enabled = true;
    private int alignMode;
    private Rect bounds2;
    private boolean pressed;

    public TextItem(int id, int id2, PointListener owner, String text, int paletteIndex, TextMetrics font, int x, int y, int padX, int padY, int alignMode) {
        // Bounds are inclusive: x=10 with string width 30 gives a right edge of 39. Math.max
        // clamps a negative width or height to zero.
        super(id, owner, new Rect(x, y, x - 1 + Math.max(0, font.stringWidth(text)), y - 1 + Math.max(0, font.getHeight())));
        this.text = text;
        this.paletteIndex = paletteIndex;
        this.font = font;
        this.id2 = id2;
        this.alignMode = alignMode;
        layout();
    }

    public final boolean paint() {
        Renderer g = Engine.getGraphics();
        boolean drawn = false;
        g.setFont(this.font);
        g.setColor(this.paletteIndex);
        // Nothing is drawn and the clip stays untouched when the text is empty or the item is
        // disabled; the return says whether it drew.
        if (this.text.length() > 0 && this.enabled) {
            drawn = true;
            g.setClip(this.bounds);
            g.drawString(this.text, this.bounds.getLeft(), this.bounds.getTop());
        }
        if (drawn) {
            g.resetClip();
        }
        return drawn;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final String getLabel() {
        return this.text;
    }

    public final int getKey() {
        return this.id2;
    }

    public final void setLabel(String text) {
        this.text = text;
        // Mode 0 keeps the left edge. Mode 1 keeps the right edge, so with right 39 and new width
        // 20 the left becomes 20. Other modes keep the old bounds.
        if (this.alignMode == 0) {
            this.bounds.setSize(this.bounds.getLeft(), this.bounds.getTop(), this.font.stringWidth(text), this.font.getHeight());
        } else if (this.alignMode == 1) {
            int w = this.font.stringWidth(text);
            this.bounds.setSize(this.bounds.getRight() - w + 1, this.bounds.getTop(), w, this.font.getHeight());
        }
        layout();
    }

    public final void layout() {
        // Must be rerun after every bounds change, as setLabel does.
        this.bounds2 = this.bounds.inflate(8, 8, 8, 8);
    }

    public final boolean handleKey(int keyCode) {
        if (keyCode == this.id2) {
            sendValue(0);
            return true;
        }
        return false;
    }

    public final boolean handleKeyReleased(int action) {
        if (action == this.id2) {
            sendValue(10);
            return true;
        }
        return false;
    }

    public final boolean onPointerReleased(int x, int y) {
        // A release counts only when the matching press also landed inside; pressed is cleared
        // afterwards.
        if (this.bounds2.contains(x, y) && this.pressed) {
            sendValue(10);
            this.pressed = false;
            return true;
        }
        return false;
    }

    public final boolean onPointerPressed(int x, int y) {
        if (this.bounds2.contains(x, y)) {
            sendValue(0);
            this.pressed = true;
            return true;
        }
        // A press outside cancels any earlier press.
        this.pressed = false;
        return false;
    }
}
