package unnamed;

import java.util.WeakHashMap;

/** Stand-in for ViewCompat's per-view state map. */
public final class ViewStateHelper {
    public static final WeakHashMap viewMap = new WeakHashMap();
}
