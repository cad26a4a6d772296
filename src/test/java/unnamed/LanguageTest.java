/*
 * Checks that firing the first key-value item on the form switches the exit soft key label from
 * Salir to Exit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import stub.ServerStandIn;

public class LanguageTest {

    /**
     * Gives null when the scene has no secondaryButton, so the wait below keeps failing instead of
     * throwing.
     */
    private static String exitLabel() {
        TextItem button = (TextItem) Emulator.get(Emulator.scene(), "secondaryButton");
        return button == null ? null : button.getLabel();
    }

    @Test
    public void setlangEnChangesTheSoftKeyTexts() throws Exception {
        ServerStandIn server = FormDriver.start();
        try {
            assertEquals("Salir", exitLabel());
            FormDriver.focus(KeyValue.class, 0);
            FormDriver.key(FormDriver.FIRE);
            assertTrue(Emulator.waitFor(() -> "Exit".equals(exitLabel())));
        } finally {
            server.stop();
        }
    }
}
