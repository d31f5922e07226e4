/*
 * Chooses a view implementation once, in the static initializer, based on SDK level: API 29 and
 * above gets ViewImplApi29 and older levels get the base ViewImpl. setLeftTopRightBottom forwards
 * to whichever was chosen. translationAlphaProperty is also built there with its name, index and
 * Float type.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtilsCompat {
    public static ViewImpl viewImpl;
    public static final ViewProperty translationAlphaProperty;

    static {
        if (Build.VERSION.SDK_INT >= 29) {
            viewImpl = new ViewImplApi29();
        } else {
            viewImpl = new ViewImpl();
        }
        translationAlphaProperty = new ViewProperty("translationAlpha", 6, Float.class);
        new ViewProperty("clipBounds", 7, Rect.class);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        viewImpl.setLeftTopRightBottom(view, left, top, right, bottom);
    }
}
