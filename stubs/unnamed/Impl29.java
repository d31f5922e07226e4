package unnamed;

import android.view.WindowInsets;
import androidx.core.graphics.Insets;

/** Stand-in for WindowInsetsCompat.Impl29: adds gesture and tappable element insets. */
public class Impl29 extends Impl28 {
    public Impl29(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public Insets getSystemGestureInsets() {
        return Insets.toCompatInsets(mWindowInsets.getSystemGestureInsets());
    }

    @Override
    public Insets getMandatorySystemGestureInsets() {
        return Insets.toCompatInsets(mWindowInsets.getMandatorySystemGestureInsets());
    }

    @Override
    public Insets getTappableElementInsets() {
        return Insets.toCompatInsets(mWindowInsets.getTappableElementInsets());
    }
}
