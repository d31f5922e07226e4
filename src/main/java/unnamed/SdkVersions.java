package unnamed;

import android.app.ActivityManager;
import android.os.ext.SdkExtensions;

import java.util.List;

/**
 * These wrap API 30+ calls, so callers must check the device level first.
 */
public abstract class SdkVersions {

   /**
    * 30, 31 and 33 are the Android R, S and T API levels.
    */
   public static int extensionVersion30() {
      return SdkExtensions.getExtensionVersion(30);
   }

   public static List getHistoricalExitReasons(ActivityManager manager) {
      // A null package means the caller's own package, and pid 0 with max 0 returns every recorded
      // exit.
      return manager.getHistoricalProcessExitReasons(null, 0, 0);
   }

   public static int extensionVersion31() {
      return SdkExtensions.getExtensionVersion(31);
   }

   public static int extensionVersion33() {
      return SdkExtensions.getExtensionVersion(33);
   }

   public static int extensionVersionDev() {
      return SdkExtensions.getExtensionVersion(1000000);
   }
}
