// Stand-in for core's ListViewAutoScrollHelper as its scroll-animation runnable sees it (those members are package-private there).
package unnamed;

import android.widget.ListView;

public abstract class ScrollTask {
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;
    public ScrollerState scroller;
    public ScrollableView targetView;
    public ListView listView;

    public abstract boolean shouldAnimate();
}
