/*
 * Entity holding a header and three public arrays (points, lines, polygons), which ModelReader
 * fills from a stream or initDefaults fills with a built-in model. The getters return null for
 * out-of-range indices instead of throwing.
 */
package unnamed;

public final class ModelData extends AbstractEntity {
    public Header header;
    public Point[] points;
    public ItemStyle[] lines;
    public Polygon[] polygons;

    /**
     * The arrays are null until this method runs or a reader fills them. Calling a getter before
     * that throws NullPointerException.
     */
    public final void initDefaults() {
        this.header = new Header();
        this.header.kind = 1;
        this.header.offset = 20;
        this.header.size = 30;
        this.points = new Point[3];
        for (int i = 0; i < 3; ++i) {
            this.points[i] = new Point();
        }
        this.points[0].id = 1;
        this.points[1].id = 3;
        this.points[2].id = 4;
        this.points[0].angle = 90;
        this.points[1].angle = 90;
        this.points[2].angle = 90;
        this.lines = new ItemStyle[1];
        this.lines[0] = new ItemStyle();
        this.lines[0].value = 50;
        this.polygons = new Polygon[0];
    }

    /**
     * An index outside 0..length-1 returns null, so callers must check for null.
     */
    public final Point getPoint(final int index) {
        if (index >= 0 && index < this.points.length) {
            return this.points[index];
        }
        return null;
    }

    public final ItemStyle getLine(final int index) {
        if (index >= 0 && index < this.lines.length) {
            return this.lines[index];
        }
        return null;
    }

    public final Polygon getPolygon(final int index) {
        if (index >= 0 && index < this.polygons.length) {
            return this.polygons[index];
        }
        return null;
    }
}
