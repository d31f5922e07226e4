/*
 * Thin static wrappers over ICU ULocale that take the locale as Object and cast it, so a
 * non-ULocale argument throws ClassCastException.
 */
package unnamed;

import android.icu.util.ULocale;

import java.util.Locale;

public abstract class ULocaleHelper {
    public static ULocale forLocale(Locale locale) {
        return ULocale.forLocale(locale);
    }

    public static String getScript(Object obj) {
        return ((ULocale) obj).getScript();
    }

    public static ULocale addLikelySubtags(Object obj) {
        return ULocale.addLikelySubtags((ULocale) obj);
    }
}
