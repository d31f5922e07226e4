/*
 * Holds a FragmentController and, on refresh, marks its fragment state as not saved.
 */
package unnamed;

public final class FragmentRefresher {
    public final androidx.fragment.app.FragmentController host;

    public FragmentRefresher(androidx.fragment.app.FragmentController host) {
        this.host = host;
    }

    public final void refresh() {
        this.host.noteStateNotSaved();
    }
}
