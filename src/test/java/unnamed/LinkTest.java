/*
 * Moves to row 1 of the two-screen home and selects it. It checks that the resulting command
 * request carries the expected pairs and that their echo comes back as rows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import stub.ServerStandIn;

public class LinkTest {

    @Test
    public void theLinksPairsReachTheServer() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("two");
        try {
            Emulator.start();
            assertTrue(Emulator.waitFor(() -> NavigationTest.shows(1, 0)));
            Emulator.key("DOWN");
            assertTrue(Emulator.waitFor(() -> NavigationTest.shows(1, 1)));
            Emulator.key("SELECT");
            assertTrue(Emulator.waitFor(() -> WidgetLoadTest.showsWidget(4)));
            // Taking the last recorded request as the command holds only if nothing else was sent
            // after it before widget 4 showed.
            Map<String, String> command = server.getRequests().get(server.getRequests().size() - 1);
            assertEquals("cmd", command.get("c"));
            // With cn equal to cmd, ServerStandIn answers from cmd.txt whether or not that file
            // exists, because cmd is also its fallback name.
            assertEquals("cmd", command.get("cn"));
            assertEquals("1", command.get("a"));
            assertEquals("2", command.get("b"));
            // the answer shows the command and one row for each of the four pairs
            assertEquals(5, Navigator.getSelected().getDecor().getItemCount());
        } finally {
            server.stop();
        }
    }
}
