/*
 * Checks that when a selected group marker's titles wrap onto three lines, with a short last line,
 * all three lines are drawn.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class MapGroupTitlesTest {

    @Test
    public void aGroupWhoseTitlesWrapOntoThreeLinesWithAShortLastOneShowsAllThree() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("group");
        try {
            Emulator.start();
            // Waiting until the group is selected makes the black text counted below belong to the
            // group's info text.
            assertTrue(Emulator.waitFor(() -> MapMarkersTest.map() != null && MapMarkersTest.map().isVisible()
                    && MapMarkersTest.map().getSelectedMarker().isGroup()));
            // the map's info text is the only black text on the screen
            assertTrue(Emulator.waitFor(() -> Emulator.textLines(0x000000) == 3));
        } finally {
            server.stop();
        }
    }
}
