/*
 * Checks that submitting with the text field empty sends no command request and keeps the form, id
 * 1, selected.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import stub.ServerStandIn;

public class FormRequiredTest {

    @Test
    public void anEmptyRequiredFieldBlocksTheSubmit() throws Exception {
        ServerStandIn server = FormDriver.start();
        try {
            FormDriver.focus(Entity.class, 0);
            FormDriver.key(FormDriver.FIRE);
            // A fixed wait, since success is that no request arrives.
            Thread.sleep(1500);
            assertNull(FormDriver.submitted(server));
            assertEquals(1, Navigator.getSelected().getId());
        } finally {
            server.stop();
        }
    }
}
