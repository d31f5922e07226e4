// Stand-in for androidx.datastore Final state.
package unnamed;

public class FinalState extends CacheState {
}
