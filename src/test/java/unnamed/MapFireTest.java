/*
 * Drives the map home screen in three steps. Firing the selected group marker opens a list of its
 * places, and back returns to the map. Firing the next, single marker then sends an open request
 * for its url.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import stub.ServerStandIn;

public class MapFireTest {

    /**
     * Scans every request recorded so far for an open command with that url. ServerStandIn answers
     * such a request with the screen file named by the url's letters, digits and underscores.
     */
    private static boolean opened(ServerStandIn server, String url) {
        for (Map<String, String> pairs : server.getRequests()) {
            if ("open".equals(pairs.get("c")) && url.equals(pairs.get("url"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firingTheGroupListsItsPlacesAndFiringTheSingleMarkerOpensItsUrl() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("map");
        try {
            Emulator.start();
            assertTrue(Emulator.waitFor(() -> MapMarkersTest.map() != null && MapMarkersTest.map().isVisible()));
            // This reference is kept across the list screen, so the later waits expect the same
            // MapView object to become visible again.
            MapView map = MapMarkersTest.map();
            assertTrue(map.getSelectedMarker().isGroup());
            Emulator.key("SELECT");
            // the list screen, filtered to the group's two places
            assertTrue(Emulator.waitFor(() -> Navigator.getSelected().getId() == 2
                    && Navigator.getSelected().getDecor().getItem(1) != null && Navigator.getSelected().getDecor().getItem(2) == null));
            Emulator.key("SOFT2");
            assertTrue(Emulator.waitFor(() -> map.isVisible()));
            Emulator.key("DOWN");
            assertTrue(Emulator.waitFor(() -> !map.getSelectedMarker().isGroup()));
            assertEquals("retiro", map.getSelectedMarker().getText());
            Emulator.key("SELECT");
            assertTrue(Emulator.waitFor(() -> opened(server, "retiro")));
        } finally {
            server.stop();
        }
    }
}
