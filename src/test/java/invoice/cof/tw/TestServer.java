package invoice.cof.tw;

import java.net.BindException;
import stubs.server.StandInServer;

/** Starts the stand-in server of stubs/ on localhost:8443 once for the JVM (Robolectric sandboxes share the port). */
final class TestServer {
    static void start() throws Exception {
        try {
            StandInServer.start(8443);
        } catch (BindException alreadyRunning) {
            // another sandbox of this JVM started it
        }
    }
}
