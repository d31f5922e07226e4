// Stand-in for core's ViewCompat static view map (private there).
package unnamed;

import java.util.WeakHashMap;

public final class ViewRegistry {
    public static final WeakHashMap entries = new WeakHashMap();
}
