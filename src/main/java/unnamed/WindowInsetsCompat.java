/*
 * Wraps platform window insets behind a version-specific implementation chosen at construction
 * from the running SDK level: 30, 29, 28, or an older fallback. Reads, equality and hashing all go
 * through that implementation. toWindowInsets hands back the platform object when the
 * implementation keeps one. wrap builds an instance and, for a view already attached to a window,
 * also passes it the root insets and the root view.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import androidx.core.graphics.Insets;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.ViewCompat;

public final class WindowInsetsCompat
{
    /**
     * Assigned once in the static block from the SDK-matching implementation.
     */
    public static WindowInsetsCompat CONSUMED;
    public final WindowInsetsCompatImpl mImpl;
    
    /**
     * The checks run from newest to oldest level. Each return stops a lower branch from
     * overwriting mImpl.
     */
    public WindowInsetsCompat(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= 30) {
            mImpl = new Impl30(this, insets);
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            mImpl = new Impl29(this, insets);
            return;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            mImpl = new Impl28(this, insets);
            return;
        }
        mImpl = new Impl21(this, insets);
    }
    
    public WindowInsetsCompat() {
        mImpl = new WindowInsetsCompatImpl(this);
    }
    
    /**
     * Each side is reduced and clamped at zero. For example, (10, 20, 30, 40) minus (5, 25, 30, 0)
     * gives (5, 0, 0, 40).
     */
    public static Insets subtract(Insets insets, int left, int top, int right, int bottom) {
        left = Math.max(0, insets.left - left);
        top = Math.max(0, insets.top - top);
        right = Math.max(0, insets.right - right);
        bottom = Math.max(0, insets.bottom - bottom);
        // When every side is unchanged, such as when all amounts are zero, the same Insets object
        // is returned instead of a new one.
        if (left == insets.left && top == insets.top && right == insets.right && bottom == insets.bottom) {
            return insets;
        }
        return Insets.of(left, top, right, bottom);
    }
    
    /**
     * A null windowInsets throws NullPointerException before anything is built.
     */
    public static WindowInsetsCompat wrap(WindowInsets windowInsets, View view) {
        final WindowInsetsCompat instance = new WindowInsetsCompat(Objects.requireNonNull(windowInsets));
        if (view != null) {
            // Root insets and the root view are applied only when the view is attached. Otherwise
            // the instance holds just the given insets.
            if (ViewCompat.isAttachedToWindow(view)) {
                instance.mImpl.setRootInsets(RootInsetsHelper.getRootWindowInsets(view));
                instance.mImpl.applyToView(view.getRootView());
            }
        }
        return instance;
    }
    
    /**
     * Returns null when the implementation does not keep a platform WindowInsets.
     */
    public final WindowInsets toWindowInsets() {
        final WindowInsetsCompatImpl mImpl = this.mImpl;
        if (mImpl instanceof ImplWithWindowInsets) {
            return ((ImplWithWindowInsets)mImpl).mWindowInsets;
        }
        return null;
    }
    
    /**
     * Every side getter reads one edge of the same system-window Insets from the implementation.
     */
    public final int getSystemWindowInsetBottom() {
        return this.mImpl.getSystemWindowInsets().bottom;
    }
    
    public final int getSystemWindowInsetLeft() {
        return this.mImpl.getSystemWindowInsets().left;
    }
    
    public final int getSystemWindowInsetRight() {
        return this.mImpl.getSystemWindowInsets().right;
    }
    
    public final int getSystemWindowInsetTop() {
        return this.mImpl.getSystemWindowInsets().top;
    }
    
    /**
     * Equality depends only on the implementations, compared through ObjectsCompat.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WindowInsetsCompat)) {
            return false;
        }
        final WindowInsetsCompat windowInsetsCompat = (WindowInsetsCompat)o;
        return ObjectsCompat.equals(this.mImpl, windowInsetsCompat.mImpl);
    }
    
    @Override
    public final int hashCode() {
        final WindowInsetsCompatImpl mImpl = this.mImpl;
        int hashCode;
        // A null implementation hashes to 0.
        if (mImpl == null) {
            hashCode = 0;
        }
        else {
            hashCode = mImpl.hashCode();
        }
        return hashCode;
    }
    
    static {
        // The SDK 30 implementation supplies its own consumed instance; every older level shares
        // the base one.
        if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = Impl30.CONSUMED;
        }
        else {
            CONSUMED = WindowInsetsCompatImpl.CONSUMED;
        }
    }
}
