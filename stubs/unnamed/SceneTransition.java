package unnamed;

import java.util.ArrayList;

/** Stand-in for androidx.transition's Transition: keeps its listeners. */
public class SceneTransition {
    public final ArrayList listeners = new ArrayList();

    public SceneTransition removeListener(BaseTransitionListener listener) {
        listeners.remove(listener);
        return this;
    }
}
