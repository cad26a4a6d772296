/*
 * Checks that a choice picked from an option's list is submitted: the city pair carries bio.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class FormOptionTest {

    @Test
    public void theChosenOptionIsSubmitted() throws Exception {
        ServerStandIn server = FormDriver.start();
        try {
            // The text field is filled first so the submit is not blocked.
            FormDriver.focus(TextInput.class, 0);
            FormDriver.type("ana");
            FormDriver.focus(Option.class, 0);
            FormDriver.key(FormDriver.FIRE);
            // Firing on the option selects the list screen, id 666; firing on its second entry
            // returns to the form, id 1.
            assertTrue(Emulator.waitFor(() -> Navigator.getSelected().getId() == 666));
            FormDriver.key(FormDriver.DOWN);
            FormDriver.key(FormDriver.FIRE);
            assertTrue(Emulator.waitFor(() -> Navigator.getSelected().getId() == 1));
            FormDriver.focus(Entity.class, 0);
            FormDriver.key(FormDriver.FIRE);
            assertTrue(Emulator.waitFor(() -> FormDriver.submitted(server) != null));
            assertEquals("bio", FormDriver.submitted(server).get("city"));
        } finally {
            server.stop();
        }
    }
}
