package unnamed;

/**
 * One point of the model, stored as the pair angle, id (in that order on the wire and in "rp").
 */
public final class Point {
    public int angle;
    public int id;
}
