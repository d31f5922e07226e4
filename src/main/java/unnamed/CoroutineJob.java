package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Job contract: start, cancel, join, child attachment, state checks and completion handlers.
 */
public interface CoroutineJob extends CoroutineElement {
    DisposableHandle invokeOnCompletion(CompletionHandler handler);

    DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, CompletionHandler handler);

    ChildHandle attachChild(ChildJob child);

    void cancel(CancellationException cause);

    CancellationException getCancellationException();

    ChildSequence getChildren();

    boolean isActive();

    boolean isCancelled();

    Object join(Continuation2 continuation2);

    boolean start();
}
