package unnamed;

import invoice.cof.tw.webview;

/** Device and app details sent with a forum post; the webview is reached again from the post's callback. */
public final class DeviceInfo {
    public webview context;
    public String model;
    public int sdkVersion;
    public String versionName;
}
