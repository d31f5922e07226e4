/*
 * Static wrappers for APIs added in newer Android releases: SdkExtensions version queries and the
 * process exit history; callers must check the SDK level first.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Build;
import android.os.ext.SdkExtensions;

import java.util.List;

public abstract class SdkVersions {

   public static int extensionVersion30() {
      return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
   }

   public static List getHistoricalExitReasons(ActivityManager manager) {
      // A null package, pid 0 and maxNum 0 ask for the caller's own package, every process and no
      // count limit.
      return manager.getHistoricalProcessExitReasons(null, 0, 0);
   }

   public static int extensionVersion31() {
      return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
   }

   public static int extensionVersion33() {
      return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.TIRAMISU);
   }

   public static int extensionVersionAdServices() {
      return SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES);
   }
}
