package unnamed;

import android.adservices.topics.GetTopicsRequest;

/** Stand-in for the Topics request builder factory. */
public final class GetTopicsRequestFactory {
    public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }
}
