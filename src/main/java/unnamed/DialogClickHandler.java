package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/** Dialog buttons of AppHelper: 19 refuses the terms and leaves the app, the others close the dialog. */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;

    public DialogClickHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 19:
                InvoiceApp.dataLoaded = true;
                ((Activity) AppHelper.appContext).finish();
                break;
            default:
                dialog.dismiss();
                break;
        }
    }
}
