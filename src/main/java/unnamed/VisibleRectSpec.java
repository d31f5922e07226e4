/*
 * Supplies a stored rect as the visible area, with mode deciding whether an empty rect is still
 * returned.
 */
package unnamed;

import android.graphics.Rect;

public final class VisibleRectSpec extends RectProvider {
    public final Rect area;
    public final int mode;

    public VisibleRectSpec(int mode, Rect area) {
        super();
        this.mode = mode;
        this.area = area;
    }

    @Override
    public final Rect getVisibleRect() {
        switch (this.mode) {
            case 0:
                // Mode 0 returns area as it is, even when empty or null; other modes call isEmpty,
                // so area must not be null there.
                return this.area;
            default:
                // Any mode other than 0 treats an empty rect as no rect.
                if (this.area.isEmpty()) {
                    return null;
                }
                return this.area;
        }
    }
}
