/*
 * Reports the algorithmic-darkening WebView feature. The platform path needs API 33. Force dark
 * needs the parent's approval and, below API 29, a WebView package whose version name starts with
 * a number of at least 105.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebViewAlgorithmicDarkeningFeature extends WebViewFeature {
   /**
    * The anchor ties the match to the start of the string, so a version name beginning with a
    * non-digit gives no match and the check fails.
    */
   public final Pattern leadingDigits = Pattern.compile("\\A\\d+");

   public WebViewAlgorithmicDarkeningFeature() {
      super("ALGORITHMIC_DARKENING", "ALGORITHMIC_DARKENING");
   }

   @Override
   public final boolean isAvailable() {
      return Build.VERSION.SDK_INT >= 33;
   }

   @Override
   public final boolean isForceDarkAllowed() {
      boolean supported = super.isForceDarkAllowed();
      if (!supported) {
         return false;
      } else if (Build.VERSION.SDK_INT >= 29) {
         return supported;
      } else {
         PackageInfo webViewPackage;
         if (Build.VERSION.SDK_INT >= 26) {
            webViewPackage = WebView.getCurrentWebViewPackage();
         } else {
            // Below API 26 the package comes from WebViewPackageLookup; any listed exception
            // leaves it null, which makes the check fail.
            webViewPackage = null;
            try {
               webViewPackage = WebViewPackageLookup.getCurrentWebViewPackage();
            } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            }
         }

         if (webViewPackage == null) {
            return false;
         } else {
            // For version name 104.0.5112.97 the leading digits give 104, which falls short of
            // 105, so darkening is refused.
            Matcher matcher = this.leadingDigits.matcher(webViewPackage.versionName);
            // Only WebView versions 105 and newer count as supported.
            return matcher.find() && Integer.parseInt(webViewPackage.versionName.substring(matcher.start(), matcher.end())) >= 105;
         }
      }
   }
}
