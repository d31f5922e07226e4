package unnamed;

/** Stand-in for a library animation-listener base whose callbacks do nothing unless overridden. */
public abstract class AnimationListenerAdapter implements ViewAnimationListener {
    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public void onAnimationCancel() {
    }
}
