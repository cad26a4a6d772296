/*
 * Checks that the second softkey cancels a pending load, leaving the renderer on widget 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class CancelTest {

    @Test
    public void cancelStopsASlowLoad() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("two");
        try {
            Emulator.start();
            assertTrue(Emulator.waitFor(() -> WidgetLoadTest.showsWidget(2)));
            // A 2000 ms server delay keeps the next load pending while the key is pressed.
            server.setDelay(2000);
            Emulator.key("SELECT");
            assertTrue(Emulator.waitFor(() -> Emulator.get(Emulator.scene(), "loader") != null
                    && ((TextItem) Emulator.get(Emulator.scene(), "primaryButton")).getLabel()
                            == Emulator.get(Emulator.scene(), "primaryAltLabel")));
            Emulator.key("SOFT2");
            assertTrue(Emulator.waitFor(() -> Emulator.get(Emulator.scene(), "loader") == null));
            // Waiting past the delay lets a late answer arrive; the renderer must still show
            // widget 2.
            Thread.sleep(3000);
            assertEquals(2, GameManager.getInstance().getRenderer().getCurrent().getId());
        } finally {
            server.stop();
        }
    }
}
