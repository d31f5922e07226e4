// Stand-in for the androidx.datastore DataStoreImpl readScope suspend lambda.
package unnamed;

public class ReadDataBlock {
    public ReadDataBlock(int kind, Object completion) {
    }
}
