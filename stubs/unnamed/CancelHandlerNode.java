package unnamed;

/** Stand-in for kotlinx.coroutines' CancelHandler. */
public abstract class CancelHandlerNode {
    public abstract boolean isCancelled();

    public abstract void onCancellation(Throwable cause);
}
