// Stand-in for the state a suspended collect keeps in ResumableContinuation's frame (library type not identified).
package unnamed;

public class ContinuationState {
}
