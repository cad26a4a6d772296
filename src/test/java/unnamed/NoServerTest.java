/*
 * Starts the app with no server at all and checks that the loading screen keeps the connection
 * error, drawn in red over two lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NoServerTest {

    @Test
    public void noServerStaysOnTheLoadingScreenWithTheConnectionErrorWrappedToTheScreen() throws Exception {
        Emulator.start();
        assertTrue(Emulator.waitFor(() -> Emulator.scene() instanceof LoadingScreen
                && Emulator.get(Emulator.scene(), "error") != null));
        assertEquals("Error en la conexi\u00f3n. Por favor intentelo de nuevo", Emulator.get(Emulator.scene(), "error"));
        // Exactly two lines in this colour shows that the error message was wrapped to the screen
        // width.
        assertTrue(Emulator.waitFor(() -> Emulator.textLines(0xCC0000) == 2));
    }
}
