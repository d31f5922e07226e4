// Stand-in for a DataStore suspend lambda that loads a snapshot through the store.
package unnamed;

public class LoadSnapshotLambda {
    public final StateHolder owner;
    public final AppHelper helper;
    public final Object completion;

    public LoadSnapshotLambda(StateHolder owner, AppHelper helper, Object completion) {
        this.owner = owner;
        this.helper = helper;
        this.completion = completion;
    }
}
