package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

/** Stand-in for WindowInsetsCompat.Impl28: adds the display cutout. */
public class Impl28 extends Impl21 {
    public Impl28(WindowInsetsCompat host, WindowInsets insets) {
        super(host, insets);
    }

    /**
     * Returns the platform DisplayCutout, not DisplayCutoutCompat.
     */
    @Override
    public DisplayCutout getDisplayCutout() {
        return mWindowInsets.getDisplayCutout();
    }
}
