package unnamed;

public interface PointListener {
    /**
     * Receives one point as an x, y pair.
     */
    void onPoint(int x, int y);
}
