package unnamed;

/**
 * Scroll indicator right of the content area. The thumb shows the visible part of the selected
 * screen: of its list when the list is shown, else of its laid-out content at pendingA.
 */
public final class ProgressBar extends Element {
    /**
     * Lists ignore pointer x beyond this percentage of their right edge; 100 keeps their bounds.
     */
    public static int trackPercent = 100;

    private int color;

    public ProgressBar(int id, PointListener owner, Rect bounds, int color) {
        super(id, owner, bounds);
        this.color = color;
    }

    /**
     * Draws nothing and returns false while the content fits.
     */
    public final boolean paint() {
        Actor actor = Navigator.getSelected();
        if (actor == null) {
            return false;
        }
        ScrollList list = actor.getDecor();
        int content;
        int position;
        if (list != null && list.isVisible()) {
            content = list.contentHeight;
            position = -list.getScrollOffset();
        } else {
            content = actor.getStartX();
            position = GameManager.getInstance().getPendingA().getValue();
        }
        int height = this.bounds.getHeight();
        if (content <= height) {
            return false;
        }
        Renderer g = Engine.getGraphics();
        g.setClip(this.bounds);
        g.setColor(this.color);
        g.fillRect(this.bounds.getLeft(), this.bounds.getTop() + position * height / content, this.bounds.getWidth(), Math.max(2, height * height / content));
        g.resetClip();
        return true;
    }
}
