// Stand-in for the ContinuationImpl frame of AbstractFlow.collect.
package unnamed;

public class CollectFrame extends BaseContinuation {
    public final MultiRoleWrapper flow;
    public final BaseContinuation completion;
    public Object collector;

    public CollectFrame(MultiRoleWrapper flow, BaseContinuation completion) {
        this.flow = flow;
        this.completion = completion;
    }
}
