// Stand-in for androidx.webkit WebViewProviderFactory (the compat side of WebViewProviderFactoryBoundaryInterface).
package unnamed;

import android.webkit.WebView;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

public interface ProviderFactory {
    WebViewProviderBoundaryInterface createWebView(WebView webView);

    String[] getSupportedFeatures();

    StaticsBoundaryInterface getStatics();

    String[] getWebkitFeatures();
}
