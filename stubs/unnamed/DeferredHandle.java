package unnamed;

/** Stand-in for kotlinx.coroutines' CompletableDeferred. */
public interface DeferredHandle {
}
