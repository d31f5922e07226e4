// Stand-in for the kotlinx.coroutines handle DispatchLambda kind 2 completes (library type not identified).
package unnamed;

public interface JobHandle {
    boolean complete(Object value);
}
