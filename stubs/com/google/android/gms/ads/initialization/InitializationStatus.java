// Stand-in for Google Mobile Ads com.google.android.gms.ads.initialization.InitializationStatus: an empty status (no adapters).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
