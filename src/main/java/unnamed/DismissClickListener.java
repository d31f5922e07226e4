package unnamed;

import android.content.DialogInterface;

/** Closes the dialog whose button was pressed; id tells the call site, 19 (terms refused) also leaves the app. */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int id;

    public DismissClickListener(int id) {
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.id == 19) {
            new DialogClickHandler(19).onClick(dialog, which);
        }
        dialog.dismiss();
    }
}
