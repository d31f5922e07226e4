// Stand-in for the iterator of arch-core's SafeIterableMap (the observer map of room's InvalidationTracker).
package unnamed;

import java.util.Iterator;

public interface ObserverIterator extends Iterator {
}
