/*
 * An Activity holding public fields for a URL, a title, a request code and a webview.
 */
package unnamed;

import android.app.Activity;

import invoice.cof.tw.webview;

public final class WebViewActivity extends Activity {
   public String url;
   public webview webView;

   public String title;

    public int requestCode;
}
