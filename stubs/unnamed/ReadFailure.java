// Stand-in for androidx.datastore ReadException state.
package unnamed;

public class ReadFailure extends CacheState {
}
