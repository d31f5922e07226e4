// Stand-in for kotlinx.coroutines.flow.Flow (collect with an explicit continuation).
package unnamed;

public interface ValueFlow {
    Object collect(ValueCollector collector, BaseContinuation continuation);
}
