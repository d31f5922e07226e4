// Stand-in for the ContinuationImpl frame of AbstractFlow.collect.
package unnamed;

public class CollectFrame extends BaseContinuation {
    public Object collector;

    public CollectFrame(MultiRoleWrapper flow, BaseContinuation completion) {
    }
}
