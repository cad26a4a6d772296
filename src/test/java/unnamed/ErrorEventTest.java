/*
 * Checks that a server error event shows a dialog labelled Error! whose NamedGroup items hold both
 * expected message lines.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import stub.ServerStandIn;

public class ErrorEventTest {

    /** The text runs of the selected screen when it is the error dialog, else an empty list. */
    static Vector dialogLines() {
        Vector lines = new Vector();
        Actor dialog = Navigator.getSelected();
        // Any other selected screen, or none, yields an empty list, so waitFor keeps polling.
        if (dialog != null && "Error!".equals(dialog.getLabel())) {
            Vector items = dialog.getItems().getItems();
            for (int i = 0; i < items.size(); i++) {
                // Only NamedGroup items are collected; other items in the flow are skipped.
                if (items.elementAt(i) instanceof NamedGroup) {
                    lines.addElement(((NamedGroup) items.elementAt(i)).getName());
                }
            }
        }
        return lines;
    }

    @Test
    public void anErrorEventShowsTheErrorDialogWithItsLines() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("error");
        try {
            Emulator.start();
            assertTrue(Emulator.waitFor(() -> dialogLines().contains("Int\u00e9ntelo m\u00e1s tarde.")));
            // Once one line shows, the dialog is built, so the second is checked without waiting.
            assertTrue(dialogLines().contains("No se pudo cargar la p\u00e1gina."));
        } finally {
            server.stop();
        }
    }
}
