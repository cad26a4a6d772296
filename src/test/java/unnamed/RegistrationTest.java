/*
 * Runs the app twice as separate processes that share one temporary home folder. The first start
 * must send a registration request with profile and model, and must leave record store files under
 * that folder. The second start must skip registration and send the saved title with its first
 * request.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

import stub.ServerStandIn;

public class RegistrationTest {

    /**
     * A request with no c pair is a home request, which ServerStandIn answers with the home screen
     * file. Only requests from index from onwards are checked.
     */
    private static boolean asksHome(ServerStandIn server, int from) {
        for (int i = from; i < server.getRequests().size(); i++) {
            if (server.getRequests().get(i).get("c") == null) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void firstStartRegistersAndTheNextStartSkipsIt() throws Exception {
        ServerStandIn server = Emulator.server();
        File home = Files.createTempDirectory("tom").toFile();
        try {
            Process first = Emulator.startProcess(home);
            assertTrue(Emulator.waitFor(() -> asksHome(server, 0)));
            first.destroy();
            // Waiting for the exit keeps the two processes from running at once on the same
            // records before the files are checked.
            first.waitFor();
            Map<String, String> reg = server.getRequests().get(0);
            assertEquals("reg", reg.get("c"));
            assertEquals("1", reg.get("profile"));
            assertEquals("1", reg.get("model"));
            File records = new File(home, ".microemulator/suite-null");
            assertTrue(new File(records, "TUOTROMEDICO.rs").exists());
            assertTrue(new File(records, "rp.rs").exists());

            // The second start's requests begin at this index because the first process has
            // already ended.
            int seen = server.getRequests().size();
            Process second = Emulator.startProcess(home);
            assertTrue(Emulator.waitFor(() -> asksHome(server, seen)));
            second.destroy();
            // the profile goes with the first request of a start only: the saved title comes back
            Map<String, String> restart = server.getRequests().get(seen);
            assertEquals(null, restart.get("c"));
            assertEquals("tom-MicroEmulator-2.0-176", restart.get("p.title"));
            // Request 1 of the first start, which followed registration, carries no title.
            assertEquals(null, server.getRequests().get(1).get("p.title"));
        } finally {
            server.stop();
        }
    }
}
