// Stand-in for Google Mobile Ads com.google.android.gms.ads.LoadAdError: the error every stand-in ad load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Code reported when there is no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad config. (stand-in SDK serves no ads)", SDK_DOMAIN);
    }
}
