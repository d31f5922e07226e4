package unnamed;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import invoice.cof.tw.carrier;

/** Banner listener of the carrier screen; only logs the load result. */
public final class CarrierAdListener extends AdListener {
    public CarrierAdListener(carrier host, int kind) {
    }

    @Override
    public final void onAdLoaded() {
        Log.v("admob_carrier", "onAdLoaded");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.v("admob_carrier", "onAdFailedToLoad: " + error);
    }
}
