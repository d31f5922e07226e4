package unnamed;

import android.view.View;

/** Stand-in for a library helper that asks a view to apply its window insets again. */
public final class ViewUtils {
    public static void refresh(View view) {
        view.requestApplyInsets();
    }
}
