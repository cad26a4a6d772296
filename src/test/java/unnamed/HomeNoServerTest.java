/*
 * Checks that a server that disappears while the home request is still unanswered leads to the
 * connection-error dialog text.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class HomeNoServerTest {

    @Test
    public void aServerGoneBeforeTheHomeScreenShowsTheConnectionError() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setDelay(1000);
        Emulator.start();
        assertTrue(Emulator.waitFor(() -> server.getRequests().size() == 2));
        // ServerStandIn records a request before sleeping out its delay, so the second request is
        // still waiting here; stop(0) then closes its connection without an answer.
        server.stop();
        assertTrue(Emulator.waitFor(() -> ErrorEventTest.dialogLines().contains("Error en la conexi\u00f3n. Por favor intentelo de nuevo")));
    }
}
