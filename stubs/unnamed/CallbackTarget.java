package unnamed;

/** Stand-in for the callback that ActionRunnable calls. */
public interface CallbackTarget {
    void onAction(boolean value);

    void onDefaultAction();
}
