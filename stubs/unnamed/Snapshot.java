// Stand-in for androidx.datastore Data (value, hashCode, version).
package unnamed;

public class Snapshot extends CacheState {
    public final int dataHash;
    public final Object data;

    public Snapshot(int dataHash, int version, Object data) {
        this.dataHash = dataHash;
        this.version = version;
        this.data = data;
    }
}
