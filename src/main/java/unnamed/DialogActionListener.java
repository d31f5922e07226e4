package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import invoice.cof.tw.R;
import invoice.cof.tw.get_invoice;

/**
 * action 0 restarts the invoice screen; any other value opens the store page.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final MessageHandler owner;
    public final int action;

    public DialogActionListener(MessageHandler owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface d, int which) {
        int k = this.action;
        MessageHandler h = owner;
        switch (k) {
            case 0: {
                ActivityContext activity0 = (ActivityContext) h.target;
                // navigated is reset before startInvoiceScreen runs, so that call sees it false.
                get_invoice.navigated = false;
                ((get_invoice) activity0.invoiceActivity).startInvoiceScreen();
                break;
            }
            default: {
                // Open the store page, falling back to the web URL
                ActivityContext activity1 = (ActivityContext) h.target;
                // VIEW on GP_uri throws when nothing can handle it, for example
                // ActivityNotFoundException. The catch then retries with GP_url, and a failure
                // there is not caught.
                try {
                    Uri uri0 = Uri.parse(((Context) activity1.context).getString(R.string.GP_uri));
                    Intent intent0 = new Intent("android.intent.action.VIEW", uri0);
                    ((Context) activity1.context).startActivity(intent0);
                } catch (Exception e0) {
                    Uri uri1 = Uri.parse(((Context) activity1.context).getString(R.string.GP_url));
                    Intent intent1 = new Intent("android.intent.action.VIEW", uri1);
                    ((Context) activity1.context).startActivity(intent1);
                }
            }
        }

    }
}
