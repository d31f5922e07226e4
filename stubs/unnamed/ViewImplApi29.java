package unnamed;

import android.view.View;

/** Stand-in for androidx.transition's ViewUtilsApi29: uses the platform call. */
public class ViewImplApi29 extends ViewImpl {
    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }
}
