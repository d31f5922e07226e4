package unnamed;

import android.view.WindowInsets;
import androidx.core.graphics.Insets;

/** Stand-in for WindowInsetsCompat.Impl21: adds consumed state and stable insets. */
public class Impl21 extends ImplWithWindowInsets {
    public Impl21(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public boolean isConsumed() {
        return mWindowInsets.isConsumed();
    }

    @Override
    public Insets getStableInsets() {
        // Builds new Insets on every call, while the library caches them in a field.
        return Insets.of(mWindowInsets.getStableInsetLeft(), mWindowInsets.getStableInsetTop(),
                mWindowInsets.getStableInsetRight(), mWindowInsets.getStableInsetBottom());
    }
}
