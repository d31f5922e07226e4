package unnamed;

import android.content.DialogInterface;

/** Closes the dialog whose button was pressed; id tells the call site. */
public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int id;

    public DialogClickListener2(int id) {
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
