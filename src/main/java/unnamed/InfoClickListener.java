/*
 * On a click, starts the webview activity with a "url" extra pointing at the carrier help page,
 * with InvoiceApp.versionName added as the ver query value.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import invoice.cof.tw.webview;

/** Opens the mobile-barcode help page in the in-app browser. */
public final class InfoClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://app.example/carrier.php?ver=" + InvoiceApp.versionName);
        intent.putExtras(bundle);
        intent.setClass(view.getContext(), webview.class);
        view.getContext().startActivity(intent);
    }
}
