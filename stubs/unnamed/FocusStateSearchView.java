// Stand-in for appcompat's SearchView.updateFocusedState (package-private there; not modelled).
package unnamed;

public abstract class FocusStateSearchView {
    public abstract void updateFocusedState();
}
