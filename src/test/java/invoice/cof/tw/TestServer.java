package invoice.cof.tw;

import java.io.InputStream;
import java.net.BindException;
import java.net.URL;
import java.util.Scanner;
import stubs.server.StandInServer;

/** Starts the stand-in server of stubs/ on localhost:8443 once for the JVM (Robolectric sandboxes share the port); reads its pages. */
final class TestServer {
    static void start() throws Exception {
        try {
            StandInServer.start(8443);
        } catch (BindException alreadyRunning) {
            // another sandbox of this JVM started it
        }
    }

    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
