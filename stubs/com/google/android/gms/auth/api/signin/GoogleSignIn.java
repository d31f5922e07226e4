// Stand-in for Google Sign-In com.google.android.gms.auth.api.signin.GoogleSignIn. The sign-in result intent that the
// run supplies gives the account: extras "googlesignin.id_token" (required), "googlesignin.email".
// Without an ID token the Task fails with ApiException(CommonStatusCodes.CANCELED).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_SERVER_CLIENT_ID = "googlesignin.server_client_id";
    public static final String EXTRA_REQUEST_EMAIL = "googlesignin.request_email";
    public static final String EXTRA_ID_TOKEN = "googlesignin.id_token";
    public static final String EXTRA_EMAIL = "googlesignin.email";

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (idToken == null || idToken.isEmpty()) {
            // Every failure, null intent included, becomes CANCELED here; the library instead
            // passes on the status code of the sign-in result.
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "sign-in not completed")));
        }
        return Tasks.forResult(new GoogleSignInAccount(idToken, data.getStringExtra(EXTRA_EMAIL)));
    }
}
