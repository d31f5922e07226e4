// Stand-in for a DataStore suspend lambda that loads a snapshot through the store.
package unnamed;

public class LoadSnapshotLambda {
    public LoadSnapshotLambda(StateHolder owner, AppHelper helper, Object completion) {
    }
}
