package unnamed;

/**
 * One polygon of the model: twelve ints, stored in field order.
 */
public final class Polygon {
    public int type;
    public int start;
    public int end;
    public int flags;
    public int color;
    public int x1;
    public int y1;
    public int x2;
    public int y2;
    public int x3;
    public int y3;
    public int extra;
}
