// Stand-in for androidx.datastore UnInitialized state.
package unnamed;

public class Uninitialized extends CacheState {
    public static final Uninitialized instance = new Uninitialized();
}
