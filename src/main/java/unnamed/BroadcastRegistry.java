package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/** Local broadcast registry: receivers by action under lock, and the queue of pending broadcasts (CoroutineOwner records) that MessageHandler kind 1 delivers. */
public final class BroadcastRegistry {
    public Context context;
    public final HashMap lock = new HashMap();
    public final ArrayList queue = new ArrayList();
}
