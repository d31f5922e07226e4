// Stand-in for the androidx.datastore DataStoreImpl transformAndWrite suspend lambda.
package unnamed;

public class TransformBlock {
    public final TwoArgInvoker transform;
    public final Snapshot current;
    public final Object completion;
    public final int kind;

    public TransformBlock(TwoArgInvoker transform, Snapshot current, Object completion, int kind) {
        this.transform = transform;
        this.current = current;
        this.completion = completion;
        this.kind = kind;
    }
}
