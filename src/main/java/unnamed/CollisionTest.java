package unnamed;

/**
 * Queries take either a point or an x, y, width, height rectangle.
 */
public interface CollisionTest {
    boolean isInside(int x, int y);

    boolean isBlocked(int x, int y);

    boolean overlaps(int x, int y, int width, int height);
}
