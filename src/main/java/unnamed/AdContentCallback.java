package unnamed;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/** Full-screen callback of the start-up interstitial: once the ad is closed or cannot show, the invoice screen opens. */
public final class AdContentCallback extends FullScreenContentCallback {
    public final InvoiceAdLoadCallback loadCallback;

    public AdContentCallback(InvoiceAdLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        this.loadCallback.activity.startInvoiceScreen();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        this.loadCallback.activity.startInvoiceScreen();
    }
}
