package unnamed;

/** Stand-in for kotlinx.coroutines' JobNode completion handler. */
public abstract class CompletionNode {
    public abstract boolean handlesCancellation();

    public abstract void onCompletion(Throwable cause);
}
