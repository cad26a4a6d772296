/*
 * Starts the app against a ServerStandIn that answers the home request with its default home
 * screen file. It checks that the rows land in the selected actor's list and that an animation
 * advances.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class HomeScreenTest {

    @Test
    public void theHomeScreensRowsArriveInTheSelectedScreensList() throws Exception {
        ServerStandIn server = Emulator.server();
        try {
            Emulator.start();
            // Each part is tested for null first because the selection and its list may not exist
            // yet while the answer loads.
            assertTrue(Emulator.waitFor(() -> Navigator.getSelected() != null && Navigator.getSelected().getDecor() != null
                    && Navigator.getSelected().getDecor().getItemCount() == 5));
            ScrollList list = Navigator.getSelected().getDecor();
            assertEquals("Consultas", ((NamedGroup) list.getItem(0).getItems().getItems().elementAt(0)).getName());
            assertTrue(list.getItem(2).getTarget() instanceof CellHolder);
            AnimationPlayer gif = (AnimationPlayer) GameManager.getInstance().getStats().get(11);
            int frame = gif.getFrameIndex();
            // The frame index is read only once, so this wait passes only after the animation
            // moves at least one frame.
            assertTrue(Emulator.waitFor(() -> gif.getFrameIndex() != frame));
        } finally {
            server.stop();
        }
    }
}
