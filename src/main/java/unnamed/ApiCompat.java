/*
 * Static one-call wrappers over Android framework APIs; each forwards its arguments to a single
 * platform method and returns that method's result where there is one.
 */
package unnamed;

import android.adservices.topics.GetTopicsRequest;
import android.app.ActivityOptions;
import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;

public abstract class ApiCompat {
    /**
     * Sends the broadcast with no receiver permission and the Bundle as broadcast options;
     * broadcastWithBundle makes the same call.
     */
    public static void broadcastIntentWithBundle(Context context, Intent intent, Bundle bundle) {
        context.sendBroadcast(intent, null, bundle);
    }

    public static ActivityOptions allowBackgroundActivityStart(ActivityOptions options) {
        return options.setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED);
    }

    public static GetTopicsRequest.Builder newTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    public static void setBuilderContext(AudioTrack.Builder builder, Context context) {
        builder.setContext(context);
    }

    public static void broadcastWithBundle(Context context, Intent intent, Bundle options) {
        context.sendBroadcast(intent, null, options);
    }

    /**
     * Turns on identity sharing for the broadcast, so receivers can see who sent it, and returns
     * whatever the setter returns.
     */
    public static BroadcastOptions enableShareIdentity(BroadcastOptions options) {
        return options.setShareIdentityEnabled(true);
    }
}
