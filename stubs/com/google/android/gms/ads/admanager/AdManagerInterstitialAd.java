// Stand-in for Google Mobile Ads com.google.android.gms.ads.admanager.AdManagerInterstitialAd: load() always reports a failure.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {

    /** No ad is served: the callback gets onAdFailedToLoad on the main looper, never onAdLoaded. */
    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final AdManagerInterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdFailedToLoad(LoadAdError.noFill());
            }
        });
    }
}
