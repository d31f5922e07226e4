package unnamed;

import android.view.WindowInsets;

/** Stand-in for WindowInsetsCompat.BuilderImpl29: builds through the platform WindowInsets.Builder. */
public class WindowInsetsImplApi29 extends WindowInsetsImplApi20 {
    public final WindowInsets.Builder builder;

    public WindowInsetsImplApi29() {
        this.builder = new WindowInsets.Builder();
    }

    public WindowInsetsImplApi29(WindowInsetsCompat insets) {
        WindowInsets platformInsets = insets.toWindowInsets();
        this.builder = platformInsets != null ? new WindowInsets.Builder(platformInsets) : new WindowInsets.Builder();
    }

    @Override
    public WindowInsetsCompat build() {
        // This skips the library's setOverriddenInsets step on the built insets.
        return WindowInsetsCompat.wrap(builder.build(), null);
    }
}
