/*
 * Makes every request fail with status 500 and checks that the loading screen shows that status's
 * standard reason phrase as its error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class RegistrationErrorTest {

    @Test
    public void aServerErrorStaysOnTheLoadingScreenWithItsText() throws Exception {
        ServerStandIn server = Emulator.server();
        // The status is set before start, so even the registration request gets the 500 with an
        // empty body.
        server.setStatus(500);
        try {
            Emulator.start();
            assertTrue(Emulator.waitFor(() -> Emulator.scene() instanceof LoadingScreen
                    && Emulator.get(Emulator.scene(), "error") != null));
            assertEquals("Internal Server Error", Emulator.get(Emulator.scene(), "error"));
        } finally {
            server.stop();
        }
    }
}
