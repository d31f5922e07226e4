package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Stand-in for ViewCompat.getRootWindowInsets. */
public final class RootInsetsHelper {
    public static WindowInsetsCompat getRootWindowInsets(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        // Root view bounds not copied.
        return insets == null ? null : new WindowInsetsCompat(insets);
    }
}
