// Stand-in for the androidx.datastore DataStoreImpl transformAndWrite suspend lambda.
package unnamed;

public class TransformBlock {
    public TransformBlock(TwoArgInvoker transform, Snapshot current, Object completion, int kind) {
    }
}
