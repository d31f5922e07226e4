package unnamed;

/** Stand-in for androidx.transition's TransitionListenerAdapter. */
public abstract class BaseTransitionListener {
    public void onTransitionStart(SceneTransition transition) {
    }

    public void onTransitionEnd(SceneTransition transition) {
    }
}
