/*
 * Walks the two-screen home. Two DOWNs select row 2, SELECT opens screen 2, and SOFT2 returns to
 * screen 1 with row 2 still selected. LinkTest reuses shows().
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class NavigationTest {

    /** The screen shows that actor with that list row selected, and no load runs. */
    static boolean shows(int actorId, int selectedRow) {
        Actor actor = Navigator.getSelected();
        // Because the check requires no loader, each wait also covers the end of any load, so the
        // next key is sent only after a wait saw no load running. The actor is tested for null
        // before it is used.
        return Emulator.scene() instanceof TwitterComposer && Emulator.get(Emulator.scene(), "loader") == null && actor != null && actor.getId() == actorId && actor.getDecor().getSelectedIndex() == selectedRow;
    }

    @Test
    public void downDownFireOpensTheSecondScreenAndBackReturnsWithTheSameSelection() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("two");
        try {
            Emulator.start();
            assertTrue(Emulator.waitFor(() -> shows(1, 0)));
            Emulator.key("DOWN");
            assertTrue(Emulator.waitFor(() -> shows(1, 1)));
            Emulator.key("DOWN");
            assertTrue(Emulator.waitFor(() -> shows(1, 2)));
            Emulator.key("SELECT");
            assertTrue(Emulator.waitFor(() -> shows(2, 0)));
            Emulator.key("SOFT2");
            assertTrue(Emulator.waitFor(() -> shows(1, 2)));
        } finally {
            server.stop();
        }
    }
}
