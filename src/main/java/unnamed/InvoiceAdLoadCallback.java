/*
 * Receives the outcome of loading an interstitial ad for a get_invoice activity and stores it
 * there. On failure it logs the error, clears the stored ad, shows the domain, code and message in
 * a toast, and continues with startInvoiceScreen. On success it stores the ad, shows it at once
 * only when the activity is still waiting and no navigation has happened, and attaches an
 * AdContentCallback.
 */
package unnamed;

import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import invoice.cof.tw.get_invoice;

public final class InvoiceAdLoadCallback extends AdManagerInterstitialAdLoadCallback {
    public final get_invoice activity;

    public InvoiceAdLoadCallback(get_invoice getInvoice) {
        this.activity = getInvoice;
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.i("get_invoice", loadAdError.getMessage());
        this.activity.interstitialAd = null;
        StringBuilder sb = new StringBuilder("onAdFailedToLoad() with error: ");
        String format = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), Integer.valueOf(loadAdError.getCode()), loadAdError.getMessage());
        get_invoice getInvoice = this.activity;
        Toast.makeText(getInvoice, sb.append(format).toString(), Toast.LENGTH_SHORT).show();
        getInvoice.startInvoiceScreen();
    }

    @Override // com.google.android.gms.ads.AdLoadCallback
    public final void onAdLoaded(Object ad) {
        AdManagerInterstitialAd adManagerInterstitialAd = (AdManagerInterstitialAd) ad;
        get_invoice getInvoice = this.activity;
        getInvoice.interstitialAd = adManagerInterstitialAd;
        Log.i("get_invoice", "onAdLoaded");
        boolean adRemoved = InvoiceApp.adRemoved;
        InterstitialAd interstitialAd = getInvoice.interstitialAd;
        // navigated is static, so a navigation recorded by any get_invoice instance blocks showing
        // the ad.
        if (interstitialAd != null && !get_invoice.navigated && getInvoice.adPending) {
            interstitialAd.show(getInvoice);
        }
        // The full-screen callback is attached whether or not the ad was just shown.
        adManagerInterstitialAd.setFullScreenContentCallback(new AdContentCallback(this));
    }
}
