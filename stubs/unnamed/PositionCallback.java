// Stand-in for a library position-change callback interface.
package unnamed;

public interface PositionCallback {
    void onPositionChanged(int position);
}
