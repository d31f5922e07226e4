// Stand-in for recyclerview's StaggeredGridLayoutManager.checkForGaps (package-private there; not modelled).
package unnamed;

public abstract class GapCheckingLayoutManager {
    public abstract boolean checkForGaps();
}
