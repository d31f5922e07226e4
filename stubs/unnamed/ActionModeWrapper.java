// Stand-in for appcompat SupportActionModeWrapper, exposing the wrapped ActionMode as host.
package unnamed;

import android.content.Context;

import androidx.appcompat.view.SupportActionModeWrapper;

public class ActionModeWrapper extends SupportActionModeWrapper {
    public final androidx.appcompat.view.ActionMode host;

    public ActionModeWrapper(Context context, androidx.appcompat.view.ActionMode host) {
        super(context, host);
        this.host = host;
    }
}
