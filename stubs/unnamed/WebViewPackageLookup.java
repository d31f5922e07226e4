package unnamed;

import android.content.pm.PackageInfo;
import java.lang.reflect.InvocationTargetException;

/** Stand-in for WebViewCompat's reflective lookup of the loaded WebView package. */
public final class WebViewPackageLookup {
    public static PackageInfo getCurrentWebViewPackage()
            throws ClassNotFoundException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        return (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null);
    }
}
