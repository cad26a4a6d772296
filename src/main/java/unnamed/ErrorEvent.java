package unnamed;

/**
 * The server's error item; it ends the stream.
 */
public final class ErrorEvent extends AbstractEntity {
    private String message;

    public ErrorEvent(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
