package unnamed;

import android.content.BroadcastReceiver;

/** One registered local broadcast receiver. */
public final class ReceiverEntry {
    public BroadcastReceiver receiver;
    public boolean canceled;
}
