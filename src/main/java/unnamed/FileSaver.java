/*
 * Reads and writes the private preferences file named in the constructor. preferences and
 * sharedPreferences refer to the same object, and one editor is created up front and reused, with
 * each write committed at once. saveData stores the sync data together with InvoiceApp.dbVersion,
 * and reloadData reparses the stored data through InvoiceApp.parseSyncData when its version is
 * newer.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Wraps the app's shared preferences file "invoice.cof.tw_preferences" and the stored winning-number data. */
public final class FileSaver {
    public SharedPreferences preferences;
    public SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;

    public FileSaver(Context context) {
        this.preferences = context.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        this.sharedPreferences = this.preferences;
        this.editor = this.preferences.edit();
    }

    public final String getValue(String key) {
        // A missing key reads as an empty string; readValue, readString, read and getString all
        // return this same lookup.
        return this.preferences.getString(key, "");
    }

    public final String readValue(String key) {
        return getValue(key);
    }

    public final String readString(String key) {
        return getValue(key);
    }

    public final String read(String key) {
        return getValue(key);
    }

    public final String getString(String key) {
        return getValue(key);
    }

    public final void putString(String key, Object value) {
        // value must be a String or null, or the cast throws ClassCastException.
        this.editor.putString(key, (String) value);
        // commit writes synchronously, so the value is on disk when this method returns.
        this.editor.commit();
    }

    public final void putBoolean(String key, boolean value) {
        this.editor.putBoolean(key, value);
        this.editor.commit();
    }

    public final void saveData(String data) {
        this.editor.putString("data_ver", InvoiceApp.dbVersion);
        this.editor.putString("data_str", data);
        this.editor.commit();
    }

    public final void reloadData() {
        // With no stored version, the default "10303-1" is compared; data is null if it was never
        // saved.
        String dataVersion = this.preferences.getString("data_ver", "10303-1");
        String data = this.preferences.getString("data_str", null);
        // The data is reparsed when the stored version, read as a number by
        // InvoiceUtils.parseDigitsToInt, is larger than InvoiceApp.dbVersion read the same way, or
        // when dbVersion is null.
        if (InvoiceUtils.parseDigitsToInt(dataVersion) > InvoiceUtils.parseDigitsToInt(InvoiceApp.dbVersion) || InvoiceApp.dbVersion == null) {
            InvoiceApp.parseSyncData(data);
        }
    }
}
