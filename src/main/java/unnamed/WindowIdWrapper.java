/*
 * Wraps a view group's window identity so that wrappers taken from views in the same window
 * compare equal and hash alike.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.WindowId;

public final class WindowIdWrapper {
    public final WindowId windowId;

    public WindowIdWrapper(ViewGroup viewGroup) {
        // The window id is captured once at construction and is not refreshed later.
        this.windowId = viewGroup.getWindowId();
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof WindowIdWrapper) && ((WindowIdWrapper) obj).windowId.equals(this.windowId);
    }

    @Override
    public final int hashCode() {
        return this.windowId.hashCode();
    }
}
