package unnamed;

public interface PointListener {
    /**
     * Receives the id of the source element and the action it reports.
     */
    void onAction(int sourceId, int action);
}
