package unnamed;

/** Stand-in for androidx.webkit's ApiFeature: a named feature; the WebView APK reports none here. */
public abstract class WebViewFeature {
    public WebViewFeature(String publicFeatureValue, String internalFeatureValue) {
    }

    public abstract boolean isAvailable();

    public boolean isForceDarkAllowed() {
        return false;
    }
}
