/*
 * Checks that text typed into the form's TextInput and its MenuItem reaches the server in the
 * command request, beside the form's own method and action pairs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

import stub.ServerStandIn;

public class FormSubmitTest {

    @Test
    public void typedTextReachesTheServerInTheSubmittedPairs() throws Exception {
        ServerStandIn server = FormDriver.start();
        try {
            FormDriver.focus(TextInput.class, 0);
            FormDriver.type("ana");
            // type is used on the MenuItem too, so firing it must open a TextBox.
            FormDriver.focus(MenuItem.class, 0);
            FormDriver.type("por la tarde");
            FormDriver.focus(Entity.class, 0);
            FormDriver.key(FormDriver.FIRE);
            assertTrue(Emulator.waitFor(() -> FormDriver.submitted(server) != null));
            Map<String, String> pairs = FormDriver.submitted(server);
            // These three pairs are never typed, so they must come with the form from the server.
            assertEquals("submitted", pairs.get("cn"));
            assertEquals("ana", pairs.get("user"));
            assertEquals("por la tarde", pairs.get("note"));
            assertEquals("post", pairs.get("j1ck_method"));
            assertEquals("/form", pairs.get("j1ck_action"));
        } finally {
            server.stop();
        }
    }
}
