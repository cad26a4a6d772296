/*
 * Loads the map home screen and checks two things. The static map image must have been fetched at
 * the view's width. The close points must be merged into one group marker beside a single marker.
 * Other map tests also use map().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import stub.ServerStandIn;

public class MapMarkersTest {

    /**
     * Returns the first MapView among the input items, or null when there is none yet; callers
     * therefore test for null before calling isVisible.
     */
    static MapView map() {
        Vector items = GameManager.getInstance().getInput().getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.elementAt(i) instanceof MapView) {
                return (MapView) items.elementAt(i);
            }
        }
        return null;
    }

    @Test
    public void theMapScreenGroupsTheClosePointsInOneMarker() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("map");
        try {
            Emulator.start();
            assertTrue(Emulator.waitFor(() -> map() != null && map().isVisible()));
            Bitmap image = (Bitmap) Emulator.get(map(), "mapImage");
            assertNotNull(image);
            // ServerStandIn draws the static map PNG at exactly the size in the query's size
            // value, or 100x100 without one. This holds only when the view asks for its own width.
            assertEquals(Emulator.get(map(), "width"), image.getWidth());
            Vector markers = (Vector) Emulator.get(map(), "markers");
            // Markers are checked in order: the group first, with its two places in that order,
            // then the lone marker.
            assertEquals(2, markers.size());
            TreeItem group = (TreeItem) markers.elementAt(0);
            assertTrue(group.isGroup());
            assertEquals(2, group.getChildren().size());
            assertEquals("Plaza Mayor", ((TreeItem) group.getChildren().elementAt(0)).getTitle());
            assertEquals("Puerta del Sol", ((TreeItem) group.getChildren().elementAt(1)).getTitle());
            TreeItem single = (TreeItem) markers.elementAt(1);
            assertFalse(single.isGroup());
            assertEquals("Parque del Retiro", single.getTitle());
        } finally {
            server.stop();
        }
    }
}
