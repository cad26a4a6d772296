/*
 * Serves a home screen with an item shorter than its fields and checks that the load stops, with
 * the status error text in the body.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class ShortItemTest {

    @Test
    public void anItemShorterThanItsFieldsStopsTheLoadWithTheStatusError() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("short");
        try {
            Emulator.start();
            // A null loader confirms the load has ended, not merely that the text was set while
            // loading still runs.
            assertTrue(Emulator.waitFor(() -> Emulator.scene() instanceof TwitterComposer
                    && "No se pudo completar la operaci\u00f3n".equals(Emulator.get(Emulator.scene(), "bodyText"))
                    && Emulator.get(Emulator.scene(), "loader") == null));
        } finally {
            server.stop();
        }
    }
}
