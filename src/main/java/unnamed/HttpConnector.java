package unnamed;

/**
 * The ServerConnector that Engine hands out: each attempt is one HTTP POST.
 */
public final class HttpConnector extends ServerConnector {

    protected HttpPostClient send(String url, byte[] body, boolean binary) throws Exception {
        return new HttpPostClient(url, body, binary);
    }
}
