/*
 * Acts on a rating dialog button according to the kind fixed at construction. It stores is_rank
 * through FileSaver and opens the store page where needed.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import invoice.cof.tw.R;

/** Rating prompt buttons: 2 rates now (store page, is_rank set), 1 asks again later, 0 never asks again; 3 opens the store page to update. */
public final class RatingClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final int kind;

    public RatingClickListener(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                // Marks is_rank without opening anything.
                new FileSaver(this.context).putBoolean("is_rank", true);
                break;
            case 1:
                // is_rank stays unset, so the prompt can be shown again.
                dialog.dismiss();
                break;
            case 2:
                new FileSaver(this.context).putBoolean("is_rank", true);
                openStorePage();
                break;
            default:
                openStorePage();
                break;
        }
    }

    /**
     * Tries the GP_uri link first and falls back to GP_url when starting it throws, for example
     * when no app handles that link.
     */
    private void openStorePage() {
        try {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.context.getString(R.string.GP_uri))));
        } catch (Exception e) {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.context.getString(R.string.GP_url))));
        }
    }
}
