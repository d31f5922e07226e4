// Stand-in for Google Sign-In com.google.android.gms.auth.api.signin.GoogleSignInAccount: the signed-in Google account.
package com.google.android.gms.auth.api.signin;

/**
 * Token and email only, unlike the library's account.
 */
public class GoogleSignInAccount {
    private final String idToken;
    private final String email;

    GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
