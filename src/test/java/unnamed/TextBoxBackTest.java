/*
 * Opens the native text box from a form field, fills it, and sends the left soft key through the
 * emulator keypad as a separate press and release. It checks that the app returns to its game
 * view, keeps the form scene and leaves the field empty.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

import stub.ServerStandIn;

public class TextBoxBackTest {

    @Test
    public void backOnTheTextBoxLeavesTheFieldAndStaysOnTheForm() throws Exception {
        ServerStandIn server = FormDriver.start();
        try {
            TextInput field = (TextInput) FormDriver.focus(TextInput.class, 0);
            FormDriver.key(FormDriver.FIRE);
            Display display = Display.getDisplay(MidletHolder.getMidlet());
            assertTrue(Emulator.waitFor(() -> display.getCurrent() instanceof TextBox));
            ((TextBox) display.getCurrent()).setString("ana");
            // the left soft key as the phone's keypad gives it: the command runs on the press,
            // and the release reaches the form
            J2SEInputMethod keypad = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
            J2SEButton soft1 = null;
            // Looks up the device's buttons by name. If several are named SOFT1, the last one
            // wins; if none are, soft1 stays null.
            for (Object button : DeviceFactory.getDevice().getButtons()) {
                if (((J2SEButton) button).getName().equals("SOFT1")) {
                    soft1 = (J2SEButton) button;
                }
            }
            keypad.buttonPressed(soft1, '\0');
            assertTrue(Emulator.waitFor(() -> display.getCurrent() instanceof GameView));
            keypad.buttonReleased(soft1, '\0');
            // Nothing observable is awaited after the release, so this pause gives it time to
            // reach the form before the scene and field are checked.
            Thread.sleep(500);
            assertSame(TwitterComposer.class, Emulator.scene().getClass());
            assertEquals("", field.getText());
        } finally {
            server.stop();
        }
    }
}
