// Stand-in for Firebase Cloud Messaging com.google.firebase.messaging.FirebaseMessaging: hands out a locally made registration token.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token = "standin-" + UUID.randomUUID().toString().replace("-", "");

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The same token for the life of the process. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
