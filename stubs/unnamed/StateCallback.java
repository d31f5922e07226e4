// Stand-in for a library state-change callback interface.
package unnamed;

public interface StateCallback {
    void onStateChanged(int state);
}
