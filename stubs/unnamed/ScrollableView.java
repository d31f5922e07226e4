// Stand-in for appcompat's DropDownListView (package-private there): its pending hover runnable and drawableStateChanged.
package unnamed;

import android.content.Context;
import android.widget.ListView;

public class ScrollableView extends ListView {
    public Runnable pendingRunnable;

    public ScrollableView(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
