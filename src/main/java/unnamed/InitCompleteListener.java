/*
 * Initialization callback for the Google Mobile Ads SDK; on completion it reads
 * e_invoiceKotlin.initState into a local and does nothing with the status it receives.
 */
package unnamed;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import invoice.cof.tw.kotlin.e_invoiceKotlin;

public final class InitCompleteListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        int state = e_invoiceKotlin.initState;
    }
}
