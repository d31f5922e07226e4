/*
 * Logs failed barcode scan tasks as an OnFailureListener, and offers static helpers that either
 * log an error or throw. The constructor takes BarcodeScaleFactors but keeps nothing from it.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

/** Error reporting helpers; an instance logs a failed barcode scan task. */
public final class ErrorReporter implements OnFailureListener {
    public ErrorReporter(BarcodeScaleFactors scaleFactors) {
    }

    @Override
    public final void onFailure(Exception e) {
        Log.e("BarcodeImageAnalyzer", "barcode scan failed", e);
    }

    public static void error(String message) {
        Log.e("Logger2", message);
    }

    public static void reportError(String message) {
        throw new RuntimeException(message);
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * Joins the string form of every part with no separator, so "size ", 3 gives "size 3", and
     * throws that text as the message.
     */
    public static void illegalArgument(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        throw new IllegalArgumentException(sb.toString());
    }
}
