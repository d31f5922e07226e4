/*
 * Builds the matrix that maps a view's local coordinates into a coordinator layout's space. It
 * recurses up the parent chain so that the outermost ancestor's offsets are applied first. The two
 * static thread-local slots are declared here but not read in this file.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class MatrixUtils {
    public static final ThreadLocal matrixThreadLocal = new ThreadLocal();
    public static final ThreadLocal rectThreadLocal = new ThreadLocal();

    /**
     * The matrix is pre-multiplied in place, so pass an identity matrix to get the view-to-root
     * transform. Example: a view at left 10 inside a parent at left 5 gives a translation of 15.
     */
    public static void transformMatrixToRoot(CoordinatorLayout coordinatorLayout, View view, Matrix matrix) {
        ViewParent parent = view.getParent();
        // Recursion stops at the coordinator or at the first parent that is not a View.
        if ((parent instanceof View) && parent != coordinatorLayout) {
            View parentView = (View) parent;
            transformMatrixToRoot(coordinatorLayout, parentView, matrix);
            // Child positions are in the parent's scrolled content, so the parent's scroll offset
            // is subtracted.
            matrix.preTranslate(-parentView.getScrollX(), -parentView.getScrollY());
        }
        matrix.preTranslate(view.getLeft(), view.getTop());
        // A non-identity check skips the concat for views that are not rotated, scaled or
        // translated.
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
