package unnamed;

import java.util.WeakHashMap;

/** Stand-in for a library's per-view tag map. */
public final class ViewTags {
    public static WeakHashMap tags;
}
