/*
 * Checks that a home response the server cuts short leaves the composer on a selected screen,
 * showing the generic failure text in bodyText, with no loader.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class BrokenStreamTest {

    @Test
    public void aStreamThatBreaksOffEndsTheLoadWithTheStatusError() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("broken");
        try {
            Emulator.start();
            // A null loader shows the load ended instead of stalling.
            assertTrue(Emulator.waitFor(() -> Emulator.scene() instanceof TwitterComposer && Navigator.getSelected() != null
                    && "No se pudo completar la operaci\u00f3n".equals(Emulator.get(Emulator.scene(), "bodyText"))
                    && Emulator.get(Emulator.scene(), "loader") == null));
        } finally {
            server.stop();
        }
    }
}
