package unnamed;

import android.widget.ListView;

public abstract class ListViewScrollHelper {
    /**
     * A negative direction asks about scrolling up, a positive direction about scrolling down.
     */
    public static boolean canScrollList(ListView listView, int direction) {
        return listView.canScrollList(direction);
    }

    public static void scrollListBy(ListView listView, int y) {
        // Scrolls the list content by y pixels.
        listView.scrollListBy(y);
    }
}
