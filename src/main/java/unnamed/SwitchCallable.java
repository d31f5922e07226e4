/*
 * Defers one of two calls, chosen by kind, so a single Callable class can wrap either. Kind 0
 * passes first and second to ThreadRenaming.call as a Supplier and a Callable. Any other kind
 * passes them to FcmBroadcastProcessor.b as a Context and an Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Supplier;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.messaging.FcmBroadcastProcessor;

import java.util.concurrent.Callable;

public final class SwitchCallable implements Callable<Object> {
    public final int kind;
    public final Object first;
    public final Object second;

    public SwitchCallable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object call() throws Exception {
        switch (kind) {
            case 0:
                return ThreadRenaming.call((Supplier) first, (Callable) second);
            default:
                return FcmBroadcastProcessor.b((Context) first, (Intent) second);
        }
    }
}
