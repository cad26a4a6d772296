package unnamed;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.microemu.app.ui.Message;

import stub.ServerStandIn;

/**
 * Drives the form screen (stubs/screens/form.txt) as a user does: phone keys into the canvas, text
 * into the MIDP TextBox, and the URLs the MIDlet hands to the platform (MicroEmulator reports each
 * platformRequest as a message).
 */
final class FormDriver {
    static final int UP = -1;
    static final int DOWN = -2;
    static final int FIRE = -5;

    static final List<String> platformRequests = new Vector<>();

    private FormDriver() {
    }

    /** The stand-in answering the home request with the form, and the MIDlet on it. */
    static ServerStandIn start() throws Exception {
        ServerStandIn server = Emulator.server();
        server.setHome("form");
        Message.addListener((level, title, text, error) -> platformRequests.add(text));
        Emulator.start();
        if (!Emulator.waitFor(() -> Emulator.scene() instanceof TwitterComposer && Navigator.getSelected() != null
                && !navigator().getFocusables().isEmpty())) {
            throw new AssertionError("the form did not show");
        }
        return server;
    }

    static Navigator navigator() {
        return GameManager.getInstance().getUiController();
    }

    /** Presses and releases a key on the canvas. */
    static void key(int code) throws Exception {
        Emulator.key(code);
    }

    /** Moves the focus down until it is on an item of that class, its nth such (from 0), and gives it. */
    static ReadyCheck focus(Class<?> type, int nth) throws Exception {
        for (int i = 0; i < 30; i++) {
            key(DOWN);
            ReadyCheck item = focused(type);
            if (item != null && nth-- == 0) {
                return item;
            }
        }
        throw new AssertionError("no focusable " + type.getSimpleName());
    }

    /**
     * The focused item when it is of that class, else null. The game thread rebuilds the focus list
     * while it draws, so a read that falls inside a rebuild is taken again.
     */
    private static ReadyCheck focused(Class<?> type) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            try {
                ReadyCheck item = navigator().getCurrent();
                if (type.isInstance(item)) {
                    return item;
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // the list shrank between the size check and the read
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Fire on the focused text field, the text typed into the TextBox, then its OK command. */
    static void type(String text) throws Exception {
        key(FIRE);
        Display display = Display.getDisplay(MidletHolder.getMidlet());
        if (!Emulator.waitFor(() -> display.getCurrent() instanceof TextBox)) {
            throw new AssertionError("no text box");
        }
        TextBox box = (TextBox) display.getCurrent();
        box.setString(text);
        TwitterComposer scene = (TwitterComposer) Emulator.scene();
        scene.commandAction((Command) Emulator.get(scene, "okCommand"), box);
    }

    /** The first command request the stand-in received, or null. */
    static Map<String, String> submitted(ServerStandIn server) {
        for (Map<String, String> pairs : server.getRequests()) {
            if ("cmd".equals(pairs.get("c"))) {
                return pairs;
            }
        }
        return null;
    }
}
