package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Sits between the response stream and the item reader. The body arrives as the raw item stream,
 * so every call passes straight through to the source.
 */
public final class DecodingStream extends InputStream {
    private InputStream source;

    public DecodingStream(InputStream source) {
        this.source = source;
    }

    public final int read() throws IOException {
        return this.source.read();
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return this.source.read(buffer, offset, length);
    }

    public final long skip(long count) throws IOException {
        return this.source.skip(count);
    }

    public final int available() throws IOException {
        return this.source.available();
    }

    public final void close() throws IOException {
        this.source.close();
    }
}
