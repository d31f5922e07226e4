/*
 * Looks up boolean help switches by id under the key switch_help_<id>. A switch that was never
 * stored counts as on, so help shows until it is turned off; the kind argument is ignored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads per-feature switches from the app preferences. */
public final class PrefsHelper {
    public final Context context;

    public PrefsHelper(Context context, int kind) {
        this.context = context;
    }

    public final boolean isSwitchHelpOn(String id) {
        SharedPreferences prefs = context.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("switch_help_" + id, true);
    }
}
