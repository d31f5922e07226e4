/*
 * Loads every link inside the hosted WebView and shows the host's progress bar while each page
 * loads. It records the last finished URL in host.currentUrl and reports load errors through one
 * shared dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import invoice.cof.tw.webview;

/** Keeps webview pages inside the app, shows the loading bar while a page loads and an error dialog when it fails. */
public final class PageWebViewClient extends WebViewClient {
    public final webview host;
    public final AlertDialog dialog;

    public PageWebViewClient(webview host, AlertDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps navigation in this WebView instead of
        // letting the system pick another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        host.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        host.currentUrl = url;
        host.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        host.progressBar.setVisibility(View.GONE);
        // The same dialog is reused, so each error overwrites the previous title, message and
        // button.
        dialog.setTitle("網路錯誤");
        dialog.setMessage(description);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "確定", (DialogInterface.OnClickListener) null);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
