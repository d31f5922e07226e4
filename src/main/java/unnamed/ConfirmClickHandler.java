/*
 * Handles the agree button of a terms dialog. It reads two checkboxes held in the AppHelper's
 * extra and chars fields, and only when both are checked does it store is_law_agree as true and
 * close the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

/** "同意" button of the terms dialog (kind 3): both "已閱讀" boxes must be checked, then is_law_agree is stored. */
public final class ConfirmClickHandler implements View.OnClickListener {
    public final AppHelper helper;
    public final AlertDialog dialog;

    public ConfirmClickHandler(AppHelper helper, AlertDialog dialog, int kind) {
        this.helper = helper;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Context context = (Context) AppHelper.appContext;
        if (((CheckBox) this.helper.extra).isChecked() && ((CheckBox) this.helper.chars).isChecked()) {
            new FileSaver(context).putBoolean("is_law_agree", true);
            this.dialog.dismiss();
        } else {
            // The dialog stays open, with a toast asking the user to tick both boxes.
            Toast.makeText(context, "請勾選已閱讀", Toast.LENGTH_SHORT).show();
        }
    }
}
