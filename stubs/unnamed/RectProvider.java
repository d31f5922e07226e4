package unnamed;

import android.graphics.Rect;

/** Stand-in for the base of VisibleRectSpec: supplies a visible rectangle. */
public abstract class RectProvider {
    public abstract Rect getVisibleRect();
}
