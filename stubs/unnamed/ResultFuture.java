// Stand-in for work-runtime's SettableFuture as ConstraintTrackingWorker's result future (h is set).
package unnamed;

import androidx.work.impl.utils.futures.SettableFuture;

public final class ResultFuture {
    public final SettableFuture<Object> future = SettableFuture.create();

    public boolean h(Object value) {
        return future.set(value);
    }
}
