// Stand-in for room's InvalidationTracker.Observer, as the refresh runnable casts it.
package unnamed;

public abstract class TableObserver {
}
