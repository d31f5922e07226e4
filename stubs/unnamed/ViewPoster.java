// Stand-in for core's ViewCompat.postOnAnimation.
package unnamed;

import android.view.View;

public final class ViewPoster {
    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
