package unnamed;

import invoice.cof.tw.preferences;

/** Carries the settings screen to MultiTaskRunnable task 27. */
public final class PreferencesHolder {
    public final preferences activity;

    public PreferencesHolder(preferences activity) {
        this.activity = activity;
    }
}
