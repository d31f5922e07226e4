package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import java.util.concurrent.ExecutionException;

/** Stand-in for AbstractFuture's static helpers: atomic value swap, waiter thread, and value copy. */
public final class FutureHelper {
    public static boolean useFallback = FeatureFlags.GENERATE_CANCELLATION_CAUSES;
    public static final AtomicHelper atomicHelper = new AtomicHelper();

    public static Object getFutureValue(ListenableFuture<?> future) {
        if (future.isCancelled()) {
            return Outcome.ABSENT;
        }
        try {
            return future.get();
        } catch (ExecutionException e) {
            return new FailureHolder(e.getCause());
        } catch (Throwable t) {
            return new FailureHolder(t);
        }
    }

    /**
     * Only wakes threads waiting on the future's monitor; the library's complete also unparks
     * waiters and runs listeners.
     */
    public static void complete(FutureNode future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    /** Swaps the value and records waiter threads under the future's lock. */
    public static final class AtomicHelper {
        public boolean casValue(FutureNode future, Object expect, Object update) {
            synchronized (future) {
                if (future.value != expect) {
                    return false;
                }
                future.value = update;
                return true;
            }
        }

        public void putThread(ThreadNode waiter, Thread thread) {
            waiter.thread = thread;
        }
    }
}
