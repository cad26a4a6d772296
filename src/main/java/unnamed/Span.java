/*
 * Groups a position with start and end values, all visible within the package.
 */
package unnamed;

final class Span {
    int pos = 0;
    int start;
    int end;

    Span(int pos, int start, int end) {
        this.pos = pos;
        this.start = start;
        this.end = end;
    }
}
