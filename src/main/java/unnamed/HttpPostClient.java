/*
 * Sends one POST request from its constructor. For a 200 response, it builds a reader over the
 * body in layers: the raw stream inside DelegatingInputStream, then DecodingStream, then a
 * DataInputStream inside a CountingReader, which getMessageReader returns. Every method rethrows
 * any failure, checked or not, unwrapped through sneakyThrow. close releases the connection and
 * the streams and clears the fields, so a second call does nothing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpPostClient {
    private DelegatingInputStream responseStream;
    private HttpConnection connection;
    private InputStream inputStream;
    private CountingReader messageReader;

    public int getResponseCode() {
        try {
            return this.connection.getResponseCode();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public String getResponseMessage() {
        try {
            return this.connection.getResponseMessage();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Closes the connection first, then the reader and the streams from the outermost inward. The
     * innermost DelegatingInputStream close does nothing.
     */
    public synchronized void close() {
        try {
            if (this.connection != null) {
                this.connection.close();
            }
            if (this.messageReader != null) {
                this.messageReader.close();
            }
            if (this.inputStream != null) {
                this.inputStream.close();
            }
            if (this.responseStream != null) {
                this.responseStream.close();
            }
            this.connection = null;
            this.messageReader = null;
            this.inputStream = null;
            this.responseStream = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public CountingReader getMessageReader() {
        return this.messageReader;
    }

    public HttpPostClient(final String url, final byte[] data, final boolean binary) {
        try {
            this.connection = (HttpConnection)Connector.open(url);
            this.connection.setRequestProperty("Content-Length", "0");
            this.connection.setRequestProperty("x-platform", "java");
            // The header is the payload's exact byte count. A null data array throws
            // NullPointerException here, which is rethrown unchanged.
            this.connection.setRequestProperty("Content-Length", Integer.toString(data.length));
            this.connection.setRequestProperty("Content-Type", "application/xml");
            if (binary) {
                this.connection.setRequestProperty("x-bin-data", "true");
            }
            this.connection.setRequestMethod("POST");
            OutputStream stream;
            (stream = this.connection.openOutputStream()).write(data);
            stream.close();
            // For any status other than 200, the streams stay null, so getMessageReader returns
            // null while getResponseCode and getResponseMessage still work.
            if (this.connection.getResponseCode() == 200) {
                // Blocks the calling thread for 700 ms before the body is opened, plus one more
                // second when Engine's device reports needsExtraDelay.
                Thread.sleep(700L);
                if (Engine.getDevice().needsExtraDelay()) {
                    Thread.sleep(1000L);
                }
                this.responseStream = new DelegatingInputStream(this.connection.openInputStream());
                this.inputStream = new DecodingStream(this.responseStream);
                this.messageReader = new CountingReader(new DataInputStream(this.inputStream));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the original throwable propagates as it is. The
        // declared return type only lets callers write throw sneakyThrow(x) to end a path.
        throw (T) thrown;
    }
}
