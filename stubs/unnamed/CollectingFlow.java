// Stand-in for the library flow whose collect frame is ResumableContinuation (the CoroutineOwner name's library role).
package unnamed;

public interface CollectingFlow {
    Object collect(Object collector, ContinuationBase continuation);
}
