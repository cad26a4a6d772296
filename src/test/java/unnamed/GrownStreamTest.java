/*
 * Checks that a home stream carrying unknown items and extra bytes still yields a two-row list, an
 * empty body text and no loader.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class GrownStreamTest {

    @Test
    public void unknownItemsAndExtraBytesAreSkippedAndTheRowsStillArrive() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("grown");
        try {
            Emulator.start();
            // Waiting for both rows and no loader ensures the whole stream was read first.
            assertTrue(Emulator.waitFor(() -> Emulator.scene() instanceof TwitterComposer && Navigator.getSelected() != null
                    && Navigator.getSelected().getDecor() != null
                    && Navigator.getSelected().getDecor().getItemCount() == 2
                    && Emulator.get(Emulator.scene(), "loader") == null));
            ScrollList list = Navigator.getSelected().getDecor();
            // The second row's first NamedGroup names it, showing the rows keep their order.
            assertEquals("Segunda", ((NamedGroup) list.getItem(1).getItems().getItems().elementAt(0)).getName());
            assertEquals("", Emulator.get(Emulator.scene(), "bodyText"));
        } finally {
            server.stop();
        }
    }
}
