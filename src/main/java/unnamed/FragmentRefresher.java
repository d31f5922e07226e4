package unnamed;

/**
 * Each refresh call goes straight to the host given at construction.
 */
public final class FragmentRefresher {
    public final androidx.fragment.app.o host;

    public FragmentRefresher(androidx.fragment.app.o host) {
        this.host = host;
    }

    public final void refresh() {
        this.host.d.L();
    }
}
