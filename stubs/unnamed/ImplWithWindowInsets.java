/*
 * Fresh Insets are built on every call, where the library's Impl20 caches them after the first.
 */
package unnamed;

import android.view.WindowInsets;
import androidx.core.graphics.Insets;

/** Stand-in for WindowInsetsCompat.Impl20: an impl backed by platform WindowInsets. */
public class ImplWithWindowInsets extends WindowInsetsCompatImpl {
    public final WindowInsets mWindowInsets;

    public ImplWithWindowInsets(WindowInsetsCompat host, WindowInsets insets) {
        super(host);
        this.mWindowInsets = insets;
    }

    @Override
    public Insets getSystemWindowInsets() {
        return Insets.of(mWindowInsets.getSystemWindowInsetLeft(), mWindowInsets.getSystemWindowInsetTop(),
                mWindowInsets.getSystemWindowInsetRight(), mWindowInsets.getSystemWindowInsetBottom());
    }

    @Override
    public boolean isRound() {
        return mWindowInsets.isRound();
    }
}
