package unnamed;

/** Stand-in for androidx.transition's Transition as its animator-end listener sees it. */
public abstract class ViewAnimator {
    public abstract void end();
}
