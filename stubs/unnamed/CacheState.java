// Stand-in for androidx.datastore State (the in-memory cache state).
package unnamed;

public class CacheState {
    public int version;
}
