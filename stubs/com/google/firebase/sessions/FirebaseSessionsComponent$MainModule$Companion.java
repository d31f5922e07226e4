// Stand-in for Firebase Sessions FirebaseSessionsComponent.MainModule.Companion: the session data's corruption handler; no default data is modelled.
package com.google.firebase.sessions;

import androidx.datastore.core.CorruptionException;

public final class FirebaseSessionsComponent$MainModule$Companion {
    public static Object d(SessionDataSerializer serializer, CorruptionException exception) {
        return null;
    }
}
