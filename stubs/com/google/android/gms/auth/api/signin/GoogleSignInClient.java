// Stand-in for Google Sign-In com.google.android.gms.auth.api.signin.GoogleSignInClient. getSignInIntent() is an intent
// with action GoogleSignIn.ACTION_SIGN_IN carrying the request (extras GoogleSignIn.EXTRA_SERVER_CLIENT_ID,
// GoogleSignIn.EXTRA_REQUEST_EMAIL); nothing here signs anyone in, the result intent must bring the account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(GoogleSignIn.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        intent.putExtra(GoogleSignIn.EXTRA_REQUEST_EMAIL, options.requestEmail);
        return intent;
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
