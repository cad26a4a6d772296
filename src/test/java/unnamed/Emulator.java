package unnamed;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;
import org.microemu.device.impl.ButtonDetaultDeviceKeyCodes;
import org.microemu.device.impl.ButtonName;

import stub.ServerStandIn;

/**
 * Starts tom as a user does: in MicroEmulator's headless host, against the server stand-in on the
 * port config.conf names.
 */
final class Emulator {
    static final int PORT = 8765;

    private Emulator() {
    }

    static ServerStandIn server() throws Exception {
        return new ServerStandIn(PORT, new File("stubs/screens"));
    }

    /** The MIDlet in this JVM, with RMS in memory: the test reads its state. */
    static void start() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(PORT));
        Headless.main(new String[] {"--appclassloader", "system", "Platform.J2ME.Midlet.tom"});
    }

    /** The MIDlet in its own JVM, with RMS in files under home, as a restart sees them. */
    static Process startProcess(File home) throws Exception {
        return new ProcessBuilder("java", "-Duser.home=" + home, "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), "org.microemu.app.Headless",
                "--rms", "file", "--appclassloader", "system", "Platform.J2ME.Midlet.tom")
                .redirectErrorStream(true).redirectOutput(new File(home, "out.log")).start();
    }

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * Presses and releases a phone button as MicroEmulator's window does: GameView gets the
     * device's key code of the button ("UP", "DOWN", "SELECT", "SOFT1", "SOFT2" ...).
     */
    static void key(String button) throws InterruptedException {
        key(ButtonDetaultDeviceKeyCodes.getKeyCode(ButtonName.getButtonName(button)));
    }

    /**
     * Presses and releases a key on the canvas, waits until the game thread has taken it, then
     * gives it time for the frame that lays the screen out again.
     */
    static void key(int code) throws InterruptedException {
        GameView view = MidletHolder.getMidlet().engine;
        view.keyPressed(code);
        view.keyReleased(code);
        java.util.Vector queue = (java.util.Vector) get(view, "keyEvents");
        waitFor(queue::isEmpty);
        Thread.sleep(100);
    }

    /** The text lines on screen: the bands of rows holding a pixel of this colour. */
    static int textLines(int rgb) {
        MutableImage screen = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        int[] pixels = screen.getData();
        int lines = 0;
        boolean inLine = false;
        for (int y = 0; y < screen.getHeight(); y++) {
            boolean found = false;
            for (int x = 0; x < screen.getWidth(); x++) {
                found |= (pixels[y * screen.getWidth() + x] & 0xFFFFFF) == rgb;
            }
            lines += found && !inLine ? 1 : 0;
            inLine = found;
        }
        return lines;
    }

    static AbstractScreen scene() {
        return (AbstractScreen) get(GameManager.getInstance(), "scene");
    }

    /** A private field, for what the program shows but keeps to itself; a missing one fails. */
    static Object get(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
