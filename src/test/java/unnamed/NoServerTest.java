package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;

public class NoServerTest {

    /** The text lines on screen drawn in the error's red. */
    private static int redLines() {
        MutableImage screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        int[] pixels = screen.getData();
        int lines = 0;
        boolean inLine = false;
        for (int y = 0; y < screen.getHeight(); y++) {
            boolean red = false;
            for (int x = 0; x < screen.getWidth(); x++) {
                red |= (pixels[y * screen.getWidth() + x] & 0xFFFFFF) == 0xCC0000;
            }
            lines += red && !inLine ? 1 : 0;
            inLine = red;
        }
        return lines;
    }

    @Test
    public void noServerStaysOnTheLoadingScreenWithTheConnectionErrorWrappedToTheScreen() throws Exception {
        Emulator.start();
        assertTrue(Emulator.waitFor(() -> Emulator.scene() instanceof LoadingScreen
                && Emulator.get(Emulator.scene(), "error") != null));
        assertEquals("Error en la conexi\u00f3n. Por favor intentelo de nuevo", Emulator.get(Emulator.scene(), "error"));
        assertTrue(Emulator.waitFor(() -> redLines() == 2));
    }
}
