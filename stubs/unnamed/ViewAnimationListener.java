package unnamed;

/** Stand-in for core's ViewPropertyAnimatorListener, without the view argument. */
public interface ViewAnimationListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel();
}
