// Stand-in for kotlinx.coroutines.flow.internal.SafeCollector.
package unnamed;

public class SafeValueCollector extends BaseContinuation {
    public final ValueCollector collector;

    public SafeValueCollector(ValueCollector collector, Object context) {
        this.collector = collector;
        this.context = context;
    }
}
