// Stand-in for the androidx.datastore DataStoreImpl readScope suspend lambda.
package unnamed;

public class ReadDataBlock {
    public final int kind;
    public final Object completion;

    public ReadDataBlock(int kind, Object completion) {
        this.kind = kind;
        this.completion = completion;
    }
}
