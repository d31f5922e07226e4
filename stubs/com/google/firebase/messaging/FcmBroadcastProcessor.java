// Stand-in for firebase-messaging's FcmBroadcastProcessor (internal); no messaging service is started in this build.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;

public class FcmBroadcastProcessor {
    /** The service-start task body; reports ServiceStarter.ERROR_NOT_FOUND (404). */
    public static Integer b(Context context, Intent intent) {
        return 404;
    }
}
