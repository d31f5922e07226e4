// Stand-in for Google Mobile Ads com.google.android.gms.ads.AdListener: banner events (only onAdFailedToLoad ever fires).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
