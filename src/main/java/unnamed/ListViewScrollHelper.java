package unnamed;

import android.widget.ListView;

public abstract class ListViewScrollHelper {
    /**
     * A negative i asks about scrolling up, a positive i about scrolling down.
     */
    public static boolean canScrollList(ListView listView, int i) {
        return listView.canScrollList(i);
    }

    public static void scrollListBy(ListView listView, int i) {
        // Scrolls the list content by i pixels.
        listView.scrollListBy(i);
    }
}
