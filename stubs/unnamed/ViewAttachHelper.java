package unnamed;

import android.view.View;

/** Stand-in for ViewCompat.isAttachedToWindow. */
public final class ViewAttachHelper {
    public static boolean isAttachedToWindow(View view) {
        return view.isAttachedToWindow();
    }
}
