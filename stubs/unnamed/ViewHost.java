package unnamed;

import android.os.Handler;

/** Stand-in for kotlinx.coroutines-android's HandlerContext: holds the handler. */
public class ViewHost {
    public Handler handler;
}
