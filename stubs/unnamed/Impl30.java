package unnamed;

import android.view.WindowInsets;
import androidx.core.graphics.Insets;

/** Stand-in for WindowInsetsCompat.Impl30: insets by type and the platform CONSUMED value. */
public class Impl30 extends Impl29 {
    public static final WindowInsetsCompat CONSUMED = new WindowInsetsCompat(WindowInsets.CONSUMED);

    public Impl30(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }

    @Override
    public Insets getInsetsForType(int typeMask) {
        return Insets.toCompatInsets(mWindowInsets.getInsets(typeMask));
    }
}
