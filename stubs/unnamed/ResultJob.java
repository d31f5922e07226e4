// Stand-in for kotlinx.coroutines CompletableDeferred (state()/complete()).
package unnamed;

public class ResultJob {
    public Object state = new PendingState();

    public Object state() {
        return state;
    }

    /**
     * This always returns true and overwrites the state, where CompletableDeferred returns false
     * once completed.
     */
    public boolean complete(Object value) {
        state = value;
        return true;
    }
}
