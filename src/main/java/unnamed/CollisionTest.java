package unnamed;

/**
 * Pointer input: a press at a point, a release at a point, and a drag from the press point to
 * the current point.
 */
public interface CollisionTest {
    boolean onPointerPressed(int x, int y);

    boolean onPointerReleased(int x, int y);

    boolean onPointerDragged(int pressX, int pressY, int x, int y);
}
