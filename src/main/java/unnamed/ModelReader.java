/*
 * Supplies a ModelData, either the built-in default from the constructor or one read from a binary
 * stream by readModel, which replaces the header and all three arrays.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class ModelReader {
    ModelData model;

    /**
     * A new reader already holds the default model, so getModel returns a populated model before
     * any stream is read.
     */
    public ModelReader() {
        this.model = new ModelData();
        this.model.initDefaults();
    }

    public final ModelData getModel() {
        return this.model;
    }

    /**
     * Expects big-endian DataInputStream data in this order: one byte of kind, ints for offset and
     * size, then count-prefixed lists of points (angle, then id), lines (value), and polygons
     * (twelve ints each). For example, a header with all counts zero takes 1 + 4*5 = 21 bytes.
     */
    protected final void readModel(final DataInputStream stream) throws IOException {
        if (this.model == null) {
            this.model = new ModelData();
        }
        this.model.header = new Header();
        this.model.header.kind = stream.readByte();
        this.model.header.offset = stream.readInt();
        this.model.header.size = stream.readInt();
        // A negative count throws NegativeArraySizeException. A truncated stream throws
        // EOFException, leaving the header and any arrays built so far already replaced.
        final int pointCount = stream.readInt();
        this.model.points = new Point[pointCount];
        for (int i = 0; i < this.model.points.length; ++i) {
            this.model.points[i] = new Point();
            this.model.points[i].angle = stream.readInt();
            this.model.points[i].id = stream.readInt();
        }
        final int lineCount = stream.readInt();
        this.model.lines = new ItemStyle[lineCount];
        for (int i = 0; i < this.model.lines.length; ++i) {
            this.model.lines[i] = new ItemStyle();
            this.model.lines[i].value = stream.readInt();
        }
        final int polygonCount = stream.readInt();
        this.model.polygons = new Polygon[polygonCount];
        for (int i = 0; i < this.model.polygons.length; ++i) {
            this.model.polygons[i] = new Polygon();
            this.model.polygons[i].type = stream.readInt();
            this.model.polygons[i].start = stream.readInt();
            this.model.polygons[i].end = stream.readInt();
            this.model.polygons[i].flags = stream.readInt();
            this.model.polygons[i].color = stream.readInt();
            this.model.polygons[i].x1 = stream.readInt();
            this.model.polygons[i].y1 = stream.readInt();
            this.model.polygons[i].x2 = stream.readInt();
            this.model.polygons[i].y2 = stream.readInt();
            this.model.polygons[i].x3 = stream.readInt();
            this.model.polygons[i].y3 = stream.readInt();
            this.model.polygons[i].extra = stream.readInt();
        }
    }
}
