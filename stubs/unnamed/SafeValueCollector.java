// Stand-in for kotlinx.coroutines.flow.internal.SafeCollector.
package unnamed;

public class SafeValueCollector extends BaseContinuation {
    /**
     * The collector is dropped, where SafeCollector keeps it.
     */
    public SafeValueCollector(ValueCollector collector, Object context) {
        this.context = context;
    }
}
