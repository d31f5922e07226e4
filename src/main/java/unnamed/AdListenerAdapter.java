package unnamed;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import invoice.cof.tw.webview;

/** Banner listener of the webview screen; kind 2 only logs the load result. */
public final class AdListenerAdapter extends AdListener {
    public AdListenerAdapter(webview host, int kind) {
    }

    @Override
    public final void onAdLoaded() {
        Log.v("admob_webview", "onAdLoaded");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.v("admob_webview", "onAdFailedToLoad: " + error);
    }
}
