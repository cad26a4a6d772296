package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

import stub.ServerStandIn;

public class MapFireTest {

    /** Presses and releases the canvas key of a game action, as the phone's keypad does. */
    private static void pressMapKey(int gameAction) {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        int code = ((Canvas) display.getCurrent()).getKeyCode(gameAction);
        display.keyPressed(code);
        display.keyReleased(code);
    }

    private static boolean opened(ServerStandIn server, String url) {
        for (Map<String, String> pairs : server.getRequests()) {
            if ("open".equals(pairs.get("c")) && url.equals(pairs.get("url"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void movingToTheSingleMarkerAndFiringOpensItsUrl() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("map");
        try {
            Emulator.start();
            assertTrue(Emulator.waitFor(() -> MapMarkersTest.map() != null && MapMarkersTest.map().isVisible()));
            MapView map = MapMarkersTest.map();
            assertTrue(map.getSelectedMarker().isNamed());
            pressMapKey(Canvas.DOWN);
            assertTrue(Emulator.waitFor(() -> !map.getSelectedMarker().isNamed()));
            assertEquals("retiro", map.getSelectedMarker().getText());
            pressMapKey(Canvas.FIRE);
            assertTrue(Emulator.waitFor(() -> opened(server, "retiro")));
        } finally {
            server.stop();
        }
    }
}
