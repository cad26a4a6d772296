/*
 * Lets registration succeed, then turns the delayed home answer into a 500. It checks both the
 * error dialog and the status text in the screen body.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class HomeServerErrorTest {

    @Test
    public void aServerErrorOnTheHomeScreenShowsTheStatusTextAndTheError() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setDelay(1000);
        try {
            Emulator.start();
            // registration answered; the home request waits out its delay
            assertTrue(Emulator.waitFor(() -> server.getRequests().size() == 2));
            // ServerStandIn reads the status only after its delay, so this change still reaches
            // the home request that is sleeping.
            server.setStatus(500);
            assertTrue(Emulator.waitFor(() -> ErrorEventTest.dialogLines().contains("Internal Server Error")));
            assertEquals("No se pudo completar la operaci\u00f3n", Emulator.get(Emulator.scene(), "bodyText"));
        } finally {
            server.stop();
        }
    }
}
