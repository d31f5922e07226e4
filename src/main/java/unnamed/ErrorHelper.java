package unnamed;

import java.io.IOException;

import okhttp3.Response;

/** Turns an unsuccessful okhttp response into an IOException. */
public final class ErrorHelper {
    public static void fail(Response response, String message) throws IOException {
        throw new IOException(message + response);
    }
}
