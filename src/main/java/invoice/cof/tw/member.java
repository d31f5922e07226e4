/*
 * Account screen that counts stored invoices, signs in with Google and talks to the server named
 * by api_url. onCreate asks Firebase Messaging for a token and wires nine buttons to
 * MemberClickListener with indices 0 to 8. It also counts the rows of the invoice table and builds
 * a Google sign-in client that asks for an ID token and email. A result tagged 1235 flows into
 * postGoogleSignIn, which posts a form with the token, email, device data and fcmToken, while
 * uploadMemberInfo posts memberCheckCode. Both requests run asynchronously and report to callbacks
 * that receive activityRef. The database opens in onCreate and is closed and nulled in onStop.
 */
package invoice.cof.tw;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.messaging.FirebaseMessaging;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import unnamed.MemberClickListener;
import unnamed.FcmTokenCallback;
import unnamed.FileSaver;
import unnamed.HtmlBuilder;
import unnamed.InvoiceApp;
import unnamed.InvoiceDbHelper;
import unnamed.MemberCallback;
import unnamed.MultiTaskRunnable;

public class member extends Activity {

    public InvoiceApp settings;
    public FileSaver helper;
    public member activityRef;

    public Button restoreButton;
    public Button uploadButton;
    public Button googleLoginButton;
    public Button googleLogoutButton;
    public Button memberLoginButton;
    public TextView companyNameText;
    public TextView memoText;
    public TextView memoNetText;

    public SQLiteDatabase database;
    public InvoiceDbHelper dbOpenHelper;

    // 關於FCM
    public String memberCheckCode;
    public static final int defaultCode = 0;
    /**
     * Starts as the text "null", not a Java null, and postGoogleSignIn sends it as the FCM_token
     * field.
     */
    public String fcmToken = "null";
    public GoogleSignInClient googleSignInClient;

    public String pendingToken;

    public String restoreReply;

    public FirebaseAuth firebaseAuth;

    public String[] options;
    public String[] choices;

    public final String logTag = getClass().getSimpleName();

    public final Handler handler = new Handler();
    /**
     * Created once with index 24 and posted again by each onStart, 200 ms after the screen starts.
     */
    public final MultiTaskRunnable startupRunnable =
            new MultiTaskRunnable(this, 24);

    /**
     * onActivityResult calls this with the account's ID token and email. It runs
     * settings.loadVersionInfo first and then builds the form from static InvoiceApp fields, so
     * settings must already be set by onCreate.
     */
    public final void postGoogleSignIn(String idToken, String email) {

        settings.loadVersionInfo(activityRef);

        boolean adRemoved = InvoiceApp.adRemoved;

        final OkHttpClient client = new OkHttpClient();

        String p = "google_signin";

        String sysName = "invoice_app";

        FormBody formBody =
                new FormBody.Builder()
                        .add("p", p)
                        .add("tokenID", idToken)
                        .add("email", email)
                        .add("serial", Build.SERIAL)
                        .add("FCM_token", fcmToken)
                        .add("sys_name", sysName)
                        .add("about", InvoiceApp.aboutText)
                        .add("uuid", InvoiceApp.uuidValue)
                        .add("device_model", InvoiceApp.deviceModel)
                        .add("ver", InvoiceApp.versionName)
                        .build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(getString(R.string.api_url))
                .method("POST", formBody)
                .build();
        // enqueue returns at once, and OkHttp calls MemberCallback on its own background thread,
        // not the UI thread.
        client
                .newCall(request)
                .enqueue(
                        new MemberCallback(
                                activityRef));
    }

    public final void uploadMemberInfo() {

        boolean adRemoved = InvoiceApp.adRemoved;

        // With no member check code there is nothing to upload, so null or empty returns before
        // any client or request is built.
        if (this.memberCheckCode == null || "".equals(this.memberCheckCode)) return;

        final OkHttpClient client = new OkHttpClient();

        String p = "upload_info";

        FormBody formBody =
                new FormBody.Builder()
                        .add("p", p)
                        .add("member_check_code", this.memberCheckCode)
                        .build();

        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(getString(R.string.api_url))
                .method("POST", formBody)
                .build();
        // FcmTokenCallback serves here as an OkHttp callback and in onCreate as a Task completion
        // listener, so the class implements both interfaces.
        client
                .newCall(request)
                .enqueue(
                        new FcmTokenCallback(
                                activityRef));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results tagged 1235 are read as Google sign-in results, and all others stop after
        // super.
        if (requestCode == 1235) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in fails. The catch logs the status
                // code, shows it in a toast and sends no request.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                postGoogleSignIn(account.getIdToken(), account.getEmail());

            } catch (ApiException e) {
                Log.w(logTag, "signInResult:failed code=" + e.getStatusCode());
                Toast.makeText(this, "error " + e.getStatusCode(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_member);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The token arrives asynchronously. This call only registers the listener, which receives
        // this activity.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new FcmTokenCallback(this));

        activityRef = this;

        settings = new InvoiceApp();

        helper = new FileSaver(activityRef);

        Button homeButton = findViewById(R.id.btn_home);
        Button moreButton = findViewById(R.id.btn_more);
        Button forumButton = findViewById(R.id.btn_forum);
        Button shareButton = findViewById(R.id.btn_share);
        googleLoginButton = findViewById(R.id.btn_goolge_login);
        googleLogoutButton = findViewById(R.id.btn_goolge_logout);
        companyNameText = findViewById(R.id.txt_cname);
        memoText = findViewById(R.id.txt_memo);
        memoNetText = findViewById(R.id.txt_memo_net);
        uploadButton = findViewById(R.id.btn_upload);
        restoreButton = findViewById(R.id.btn_restore);
        memberLoginButton = findViewById(R.id.btn_member_login);

        memberLoginButton.setOnClickListener(new MemberClickListener(
                this, 1));

        homeButton.setOnClickListener(new MemberClickListener(
                this, 2));

        moreButton.setOnClickListener(new MemberClickListener(
                this, 3));

        forumButton.setOnClickListener(new MemberClickListener(
                this, 4));

        googleLoginButton.setOnClickListener(new MemberClickListener(
                this, 5));

        shareButton.setOnClickListener(new MemberClickListener(
                this, 6));

        // logout
        googleLogoutButton.setOnClickListener(new MemberClickListener(
                this, 7));

        uploadButton.setOnClickListener(new MemberClickListener(
                this, 8));

        restoreButton.setOnClickListener(new MemberClickListener(
                this, 0));

        int countInvoice = 0;

        Cursor cursor = null;
        try {
            // Helper and database are opened lazily and kept in fields, and onStop closes both and
            // sets them back to null.
            if (dbOpenHelper == null) {
                final String DB_FILE = "invoice";
                dbOpenHelper = new InvoiceDbHelper(this, DB_FILE);
            }
            if (database == null) {
                database = dbOpenHelper.getReadableDatabase();
            }

            // A count query returns one row even when the table is empty, so moveToFirst succeeds
            // and an empty table gives 0.
            final String SQL =
                    "select  count(_id) as sum  from invoice";

            cursor = database.rawQuery(SQL, null);
            cursor.moveToFirst();

            countInvoice = cursor.getInt(cursor.getColumnIndexOrThrow("sum"));

        } catch (Exception ex) {
            // Any failure, such as a missing table, leaves countInvoice at 0 and is only printed.
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // The count, a label and a unit string go to HtmlBuilder.concat, and its result becomes
        // memoText.
        String memoStr = HtmlBuilder.concat(
                countInvoice,
                "發票掃瞄記錄:",
                "筆"
        );
        memoText.setText(memoStr);

        firebaseAuth = FirebaseAuth.getInstance();

        // Asking for an ID token with the server client id is what makes account.getIdToken()
        // return a token in onActivityResult.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(
                        GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.server_client_id))
                        .requestEmail()
                        .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);

        boolean adRemoved = InvoiceApp.adRemoved;

        // Repeats the lazy open outside the try. If the first attempt threw before assigning, this
        // retries, and any new exception leaves onCreate.
        final String DB_FILE = "invoice";
        if (dbOpenHelper == null)
            dbOpenHelper = new InvoiceDbHelper(this, DB_FILE);
        if (database == null)
            database = dbOpenHelper.getReadableDatabase();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // When the shared dataLoaded flag is set, this screen closes itself as soon as it resumes.
        if (InvoiceApp.dataLoaded) finish();
    }

    @Override
    public final void onStart() {
        super.onStart();

        handler.postDelayed(startupRunnable, 200);

        FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();
    }

    @Override
    public final void onStop() {
        // The database is closed before its helper, and each is nulled so a second onStop skips
        // it. Failures are printed, and super.onStop runs last.
        try {
            if (this.database != null) {
                this.database.close();
                this.database = null;
            }
            if (this.dbOpenHelper != null) {
                this.dbOpenHelper.close();
                this.dbOpenHelper = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onStop();
    }
}
