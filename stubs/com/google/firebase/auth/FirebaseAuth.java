// Stand-in for Firebase Auth com.google.firebase.auth.FirebaseAuth, without a server: nobody signs in, so
// getCurrentUser() is null.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }
}
