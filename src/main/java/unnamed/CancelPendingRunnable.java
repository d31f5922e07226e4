/*
 * Callback that, when invoked, removes its task from the owner's handler queue, so a task still
 * waiting there never runs. The Throwable cause is cast but not otherwise used, and Unit is
 * returned.
 */
package unnamed;

public final class CancelPendingRunnable implements ValueCallback {
    public final ViewHost owner;
    public final FutureChangeHandler task;

    public CancelPendingRunnable(ViewHost viewHost, FutureChangeHandler futureChangeHandler) {
        this.owner = viewHost;
        this.task = futureChangeHandler;
    }

    @Override // unnamed.ValueCallback
    public final Object invoke(Object value) {
        Throwable cause = (Throwable) value;
        this.owner.handler.removeCallbacks(this.task);
        return kotlin.Unit.INSTANCE;
    }
}
