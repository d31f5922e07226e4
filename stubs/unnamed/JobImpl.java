package unnamed;

import java.util.ArrayList;

/** Stand-in for kotlinx.coroutines' JobSupport: current state, start and completion handlers. */
public class JobImpl {
    public Object state = new IncompleteState();
    public boolean started;
    public final ArrayList handlers = new ArrayList();

    public Object currentState() {
        return state;
    }

    public int tryStart(Object state) {
        if (started) {
            return 0;
        }
        started = true;
        return 1;
    }
}
