/*
 * InputStream wrapper that passes each read, skip, mark, reset, markSupported and available call
 * straight to the stream given to its constructor, returning that stream's results and exceptions
 * unchanged. Only close is handled locally.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class DelegatingInputStream extends InputStream {
    private InputStream source;

    public DelegatingInputStream(final InputStream source) {
        this.source = source;
    }

    public final int read() throws IOException {
        return this.source.read();
    }

    /**
     * Forwards to the source's own single-array read. Without this override, InputStream's default
     * would route the call through this class's three-argument read.
     */
    public final int read(final byte[] buffer) throws IOException {
        return this.source.read(buffer);
    }

    @Override
    public final int read(final byte[] buffer, final int offset, final int length) throws IOException {
        return this.source.read(buffer, offset, length);
    }

    /**
     * The synchronized modifier locks only this wrapper. The mark position that changes belongs to
     * the source stream.
     */
    @Override
    public final synchronized void reset() throws IOException {
        this.source.reset();
    }

    @Override
    public final long skip(final long count) throws IOException {
        return this.source.skip(count);
    }

    @Override
    public final synchronized void mark(final int readlimit) {
        this.source.mark(readlimit);
    }

    @Override
    public final boolean markSupported() {
        return this.source.markSupported();
    }

    @Override
    public final int available() throws IOException {
        return this.source.available();
    }

    // Leaves the wrapped stream open.
    @Override
    public final void close() {
    }
}
