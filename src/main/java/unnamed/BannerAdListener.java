package unnamed;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import invoice.cof.tw.invoice_2;

/** Banner listener of the invoice_2 keypad screen; kind 1 only logs the load result. */
public final class BannerAdListener extends AdListener {
    public BannerAdListener(invoice_2 host, int kind) {
    }

    @Override
    public final void onAdLoaded() {
        Log.v("admob_invoice", "onAdLoaded");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.v("admob_invoice", "onAdFailedToLoad: " + error);
    }
}
