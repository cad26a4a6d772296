/*
 * Fires the first property item to open screen 667 and answers it with UP and FIRE. It then
 * expects an SMS platform request followed by screen 123456.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class SmsConfirmationTest {

    @Test
    public void yesOnTheConfirmationSendsTheSmsAndShowsItsScreen() throws Exception {
        ServerStandIn server = FormDriver.start();
        try {
            FormDriver.focus(Property.class, 0);
            FormDriver.key(FormDriver.FIRE);
            assertTrue(Emulator.waitFor(() -> Navigator.getSelected().getId() == 667));
            FormDriver.key(FormDriver.UP);
            FormDriver.key(FormDriver.FIRE);
            // The match needs a space right before the sms URL and ignores whatever each recorded
            // entry holds before that space.
            assertTrue(Emulator.waitFor(() -> FormDriver.platformRequests.stream().anyMatch(t -> t.endsWith(" sms:5550100?body=hola"))));
            assertTrue(Emulator.waitFor(() -> Navigator.getSelected().getId() == 123456));
        } finally {
            server.stop();
        }
    }
}
