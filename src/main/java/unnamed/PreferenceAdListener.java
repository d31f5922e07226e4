/*
 * Logs, under the tag admob_preferences, whether the settings screen's ad loaded or failed, with
 * its error. It keeps no state and ignores the screen passed to its constructor.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import invoice.cof.tw.preferences;

/** Banner listener of the settings screen; only logs the load result. */
public final class PreferenceAdListener extends AdListener {
    public PreferenceAdListener(preferences host) {
    }

    @Override
    public final void onAdLoaded() {
        Log.v("admob_preferences", "onAdLoaded");
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        Log.v("admob_preferences", "onAdFailedToLoad: " + error);
    }
}
