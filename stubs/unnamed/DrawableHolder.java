// Stand-in for appcompat's DrawableContainerCompat as its animation runnable sees it (animate is package-private there).
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class DrawableHolder extends Drawable {
    public abstract void updateState(boolean schedule);
}
