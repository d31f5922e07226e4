/*
 * Dialog click handler whose response is picked by the action fixed at construction, and both
 * branches cast the owner's target to WinningNumbersDownloader. Action 0 clears
 * get_invoice.navigated and has the invoice activity open the invoice screen. Any other action
 * opens the page named by the GP_uri string resource, and retries with the GP_url resource if that
 * fails.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import invoice.cof.tw.R;
import invoice.cof.tw.get_invoice;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final MessageHandler owner;
    public final int action;

    public DialogActionListener(MessageHandler owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0: {
                WinningNumbersDownloader activityContext = (WinningNumbersDownloader) this.owner.target;
                get_invoice.navigated = false;
                activityContext.invoiceActivity.startInvoiceScreen();
                break;
            }
            default: {
                // Open the store page, falling back to the web URL
                WinningNumbersDownloader activityContext = (WinningNumbersDownloader) this.owner.target;
                try {
                    Uri uri = Uri.parse(activityContext.context.getString(R.string.GP_uri));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activityContext.context.startActivity(intent);
                } catch (Exception e) {
                    // Reached when parsing or launching the first URI throws, for example when no
                    // app can handle it; an exception from this second launch is not caught here.
                    Uri uri = Uri.parse(activityContext.context.getString(R.string.GP_url));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activityContext.context.startActivity(intent);
                }
            }
        }

    }
}
