// Stand-in for Firebase Auth com.google.firebase.auth.FirebaseAuth, without a server: signInWithCredential makes the
// user from the credential itself (uid/email/name from the "sub"/"email"/"name" claims when the ID token is a JWT,
// else uid = the token); getCurrentUser() is null until then and again after signOut().
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.idToken == null || credential.idToken.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("credential has no ID token"));
        }
        String uid = credential.idToken;
        String email = null;
        String name = null;
        String[] parts = credential.idToken.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject claims = new JSONObject(new String(
                        Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), "UTF-8"));
                uid = claims.optString("sub", uid);
                email = claims.optString("email", null);
                name = claims.optString("name", null);
            } catch (Exception e) {
                return Tasks.forException(new IllegalArgumentException("malformed ID token", e));
            }
        }
        final FirebaseUser user = new FirebaseUser(uid, email, name);
        currentUser = user;
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
    }
}
