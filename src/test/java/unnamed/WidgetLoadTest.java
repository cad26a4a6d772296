/*
 * Selects a text label row on the two-screen home to load widget 3. It then goes back and checks
 * that widget 2 returns after a fresh home request. LinkTest reuses showsWidget().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class WidgetLoadTest {

    /** That widget is shown and no load runs. */
    static boolean showsWidget(int id) {
        Widget current = GameManager.getInstance().getRenderer().getCurrent();
        // A running load, a missing current widget or a missing selected actor each make this
        // false, so callers wait out the whole load.
        return Emulator.scene() instanceof TwitterComposer && Emulator.get(Emulator.scene(), "loader") == null && current != null && current.getId() == id && Navigator.getSelected() != null;
    }

    @Test
    public void aTextLabelRowLoadsTheSecondWidgetAndBackReloadsTheFirst() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("two");
        try {
            Emulator.start();
            assertTrue(Emulator.waitFor(() -> showsWidget(2)));
            // The request count before SELECT marks the index where the second widget's request
            // will land.
            int asked = server.getRequests().size();
            Emulator.key("SELECT");
            assertTrue(Emulator.waitFor(() -> showsWidget(3)));
            assertEquals("second", server.getRequests().get(asked).get("url"));
            // back once the primary soft key shows the back text, no longer the cancel text
            TextItem primary = (TextItem) Emulator.get(Emulator.scene(), "primaryButton");
            // The button is read once, so the wait expects that same TextItem to become visible
            // with the back label.
            assertTrue(Emulator.waitFor(() -> primary.isVisible()
                    && primary.getLabel().equals(GameManager.getInstance().getStrings().get("_lsz_back_txt"))));
            Emulator.key("SOFT2");
            assertTrue(Emulator.waitFor(() -> showsWidget(2)));
            // The request after the second widget's request is the reload. It has no c pair, which
            // ServerStandIn answers with the home screen file.
            assertEquals(null, server.getRequests().get(asked + 1).get("c"));
        } finally {
            server.stop();
        }
    }
}
