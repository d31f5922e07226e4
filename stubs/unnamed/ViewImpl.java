package unnamed;

import android.view.View;

/** Stand-in for androidx.transition's ViewUtilsBase: positions a view by its four edges. */
public class ViewImpl {
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }
}
