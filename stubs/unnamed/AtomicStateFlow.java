// Stand-in for kotlinx.coroutines StateFlowImpl (atomic state slot; NULL symbol encodes a stored null).
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public class AtomicStateFlow {
    public static final Object nullSymbol = new Object();
    public static final long stateOffset = 0L;
    public final AtomicReference<Object> state;

    public AtomicStateFlow(Object initial) {
        state = new AtomicReference<>(initial);
    }

    public boolean compareAndSet(Object expect, Object update) {
        return state.compareAndSet(expect, update);
    }
}
