package unnamed;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;

import invoice.cof.tw.get_invoice;

/** Delayed steps of the start screen: 0 goes on to the invoice screen unless already done, 1 loads the interstitial ad. */
public final class GetInvoiceRunnable implements Runnable {
    public final get_invoice activity;
    public final int kind;

    public GetInvoiceRunnable(get_invoice activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                if (!get_invoice.navigated) {
                    this.activity.startInvoiceScreen();
                }
                break;
            default:
                AdManagerInterstitialAd.load(this.activity, get_invoice.adUnitId, new AdManagerAdRequest.Builder().build(), new InvoiceAdLoadCallback(this.activity));
                break;
        }
    }
}
