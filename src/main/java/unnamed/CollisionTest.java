package unnamed;

/**
 * Pointer input: a press at a point, a release at a point, and a drag from the press point to
 * the current point.
 */
public interface CollisionTest {
    boolean isInside(int x, int y);

    boolean isBlocked(int x, int y);

    boolean overlaps(int pressX, int pressY, int x, int y);
}
