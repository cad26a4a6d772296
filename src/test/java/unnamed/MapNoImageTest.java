/*
 * Makes the static map request fail and checks that the map still gets its markers. It also checks
 * that a touch away from the markers leaves the view's key event queue able to drain.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import stub.ServerStandIn;

public class MapNoImageTest {

    @Test
    public void aTouchOffTheMarkersOfAMapWhoseImageFailedIsTakenAndInputGoesOn() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("map");
        try {
            Emulator.start();
            // the static map request goes through a proxy that refuses it; the app's own server is local
            System.setProperty("http.proxyPort", "1");
            assertTrue(Emulator.waitFor(() -> MapMarkersTest.map() != null && MapMarkersTest.map().isVisible()));
            MapView map = MapMarkersTest.map();
            // No image but a marker list shows that the markers are built even when the image
            // fetch fails.
            assertNull(Emulator.get(map, "mapImage"));
            assertNotNull(Emulator.get(map, "markers"));
            GameView view = MidletHolder.getMidlet().engine;
            // The press and release land at the bottom-left corner of the game view, a point the
            // test takes as clear of the markers.
            view.pointerPressed(0, view.getHeight() - 1);
            view.pointerReleased(0, view.getHeight() - 1);
            Vector queue = (Vector) Emulator.get(view, "keyEvents");
            // The wait passes only once keyEvents is empty, so any event left queued after the
            // touch fails the test.
            assertTrue(Emulator.waitFor(queue::isEmpty));
        } finally {
            server.stop();
        }
    }
}
