package unnamed;

import android.adservices.topics.GetTopicsRequest;

/** Builds GetTopicsRequest instances for the ads SDK. */
public abstract class TopicsRequestFactory {
  /**
   * Copies the config's shouldRecordObservation into the request, under the fixed ads SDK name.
   */
  public static GetTopicsRequest buildRequestWithObservation(
      TopicsConfig topicsConfig) {
    GetTopicsRequest request =
        GetTopicsRequestFactory.newTopicsRequestBuilder()
            .setAdsSdkName("com.google.android.gms.ads")
            .setShouldRecordObservation(topicsConfig.shouldRecordObservation)
            .build();
    return request;
  }

  /**
   * Reads nothing from topicsConfig, so observation recording stays at the builder's default.
   */
  public static GetTopicsRequest buildRequest(TopicsConfig topicsConfig) {
    GetTopicsRequest request =
        GetTopicsRequestFactory.newTopicsRequestBuilder()
            .setAdsSdkName("com.google.android.gms.ads")
            .build();
    return request;
  }
}
