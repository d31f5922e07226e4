/*
 * Builds Topics API requests tagged with the Google Mobile Ads SDK name. One copies the config's
 * record-observation flag; the other leaves that flag at the builder's default.
 */
package unnamed;

import android.adservices.topics.GetTopicsRequest;

/** Builds GetTopicsRequest instances for the ads SDK. */
public abstract class TopicsRequestFactory {
  public static GetTopicsRequest buildRequestWithObservation(
      TopicsConfig topicsConfig) {
    return ApiCompat.newTopicsRequestBuilder()
            .setAdsSdkName("com.google.android.gms.ads")
            .setShouldRecordObservation(topicsConfig.shouldRecordObservation)
            .build();
  }

  public static GetTopicsRequest buildRequest(TopicsConfig topicsConfig) {
    return ApiCompat.newTopicsRequestBuilder()
            .setAdsSdkName("com.google.android.gms.ads")
            .build();
  }
}
