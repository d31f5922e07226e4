/*
 * Draws an action bar container's background layers, reading the container's flags and drawables
 * on each call so the result follows the container's current state. In split mode only the split
 * background is drawn and outlined. Otherwise the main background is drawn first, and the stacked
 * background is drawn over it when the container is stacked. The outline comes from the split or
 * the main background and never from the stacked one.
 */
package androidx.appcompat.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarBackground extends Drawable {
    public final ActionBarContainer container;

    public ActionBarBackground(ActionBarContainer actionBarContainer) {
        this.container = actionBarContainer;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        ActionBarContainer actionBarContainer = this.container;
        // Split mode returns early whether or not a split drawable exists, so the main and stacked
        // layers are skipped; a null split background leaves the canvas untouched.
        if (actionBarContainer.mIsSplit) {
            Drawable drawable = actionBarContainer.mSplitBackground;
            if (drawable != null) {
                drawable.draw(canvas);
                return;
            }
            return;
        }
        Drawable drawable2 = actionBarContainer.mBackground;
        if (drawable2 != null) {
            drawable2.draw(canvas);
        }
        ActionBarContainer actionBarContainer2 = this.container;
        Drawable drawable3 = actionBarContainer2.mStackedBackground;
        // The stacked layer is painted after the main one so it lands on top, and it needs both a
        // non-null drawable and the stacked flag.
        if (drawable3 != null && actionBarContainer2.mIsStacked) {
            drawable3.draw(canvas);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // Returns 0, the PixelFormat.UNKNOWN value, so no opacity is claimed for whichever layers
        // happen to be present.
        return 0;
    }

    @Override // android.graphics.drawable.Drawable
    public final void getOutline(Outline outline) {
        ActionBarContainer actionBarContainer = this.container;
        Drawable drawable2 = actionBarContainer.mBackground;
        if (actionBarContainer.mIsSplit) {
            if (actionBarContainer.mSplitBackground != null) {
                actionBarContainer.mSplitBackground.getOutline(outline);
                return;
            }
            return;
        }
        if (drawable2 != null) {
            drawable2.getOutline(outline);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}
