/*
 * Contract for a coroutine job that is also a coroutine context element: it can be started,
 * cancelled and joined, can take completion handlers and child jobs, and reports whether it is
 * active or cancelled.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import kotlinx.coroutines.ChildHandle;
import kotlinx.coroutines.ChildJob;
import kotlinx.coroutines.DisposableHandle;

public interface CoroutineJob extends kotlin.coroutines.CoroutineContext.Element {
    DisposableHandle invokeOnCompletion(kotlin.jvm.functions.Function1 handler);

    DisposableHandle invokeOnCompletion(boolean onCancelling, boolean invokeImmediately, kotlin.jvm.functions.Function1 handler);

    ChildHandle attachChild(ChildJob child);

    void cancel(CancellationException cause);

    CancellationException getCancellationException();

    kotlin.sequences.Sequence getChildren();

    boolean isActive();

    boolean isCancelled();

    /**
     * Takes a Continuation, which is how a Kotlin suspend function appears when called from Java.
     */
    Object join(kotlin.coroutines.Continuation continuation);

    boolean start();
}
