/*
 * Drives the member screen under Robolectric against a local test server, covering Google sign-in,
 * member info, sign-out, invoice backup and restore, and the restore messages the server sends
 * back. Each test opens the activity with open() and acts through button clicks. Because server
 * replies arrive asynchronously, it then polls the screen or the latest dialog with waitFor. The
 * tests and the activity share two stores: the app's default preferences file (member_check_code,
 * member_cname) and the "invoice" table reached through InvoiceDbHelper. Tests seed those before
 * opening the screen so it starts in the wanted state.
 */
package invoice.cof.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.InvoiceApp;
import unnamed.InvoiceDbHelper;

/** Member screen (J21 sign-in, member info, sign-out) and invoice backup / restore (J22) against the stand-in API. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * Check code the server hands back for the accepted test account; tests compare both the
     * stored member_check_code and the member-page URL against it.
     */
    static final String TESTER_CODE = "697748d25d895a30e42e63ae5d83dbde";
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Same preferences file the app reads, opened with mode 0 (private), so values committed here
     * are what the activity sees on start, and values it writes are read back here.
     */
    private final SharedPreferences prefs = ctx.getSharedPreferences("invoice.cof.tw_preferences", 0);

    @Before
    public void setUp() throws Exception {
        // Started before any screen is built, since the member screen sends its member-info
        // request as soon as it opens, as the tests waiting on txt_memo_net show.
        TestServer.start();
        // the screens the member page is opened from (invoice_2, webview, e_invoice_list) have run initApp
        new InvoiceApp().initApp(ctx);
        // Static flag, cleared after initApp so state left by one test does not carry into the
        // next.
        InvoiceApp.dataLoaded = false;
    }

    /**
     * Polls up to 300 rounds of LaunchApp.settle(50) until the condition holds, then asserts it
     * once more so a timeout fails with "timed out" instead of passing silently.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) LaunchApp.settle(50);
        assertTrue("timed out", done.getAsBoolean());
    }

    private member open() throws InterruptedException {
        // setup() runs create, start and resume; the settle after it lets posted work and the
        // first server replies run before the test inspects views.
        member m = Robolectric.buildActivity(member.class).setup().get();
        LaunchApp.settle(300);
        return m;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the Google login button, takes the intent the activity started for a result and
     * answers it with RESULT_OK and the given extras, as if the account picker had returned that
     * account.
     */
    private static void signIn(member m, Intent account) {
        m.findViewById(R.id.btn_goolge_login).performClick();
        Intent request = shadowOf(m).getNextStartedActivityForResult().intent;
        shadowOf(m).receiveResult(request, Activity.RESULT_OK, account);
    }

    /**
     * Returns null while no dialog has been shown, which waitFor treats as not done yet; otherwise
     * the message of the latest AlertDialog as a string.
     */
    private static String dialogMessage() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return d == null ? null : String.valueOf(((ShadowAlertDialog) shadowOf(d)).getMessage());
    }

    private SQLiteDatabase db() {
        // Opens a new writable handle on the app's "invoice" database on every call; callers close
        // it when done.
        return new InvoiceDbHelper(ctx, "invoice").getWritableDatabase();
    }

    @Test
    public void googleSignInShowsServerMemberThenSignOut() throws Exception {
        member m = open();
        assertEquals("未登入", text(m, R.id.txt_cname));
        assertEquals(View.GONE, m.findViewById(R.id.btn_member_login).getVisibility());
        signIn(m, new Intent().putExtra("googlesignin.id_token", "run-token")
                .putExtra("googlesignin.email", "tester@example.com").putExtra("googlesignin.display_name", "Tester"));
        // The name shown comes from the server reply, not from the "Tester" display name in the
        // intent, so waiting for it confirms the round trip finished.
        waitFor(() -> "測試會員".equals(text(m, R.id.txt_cname)));
        assertEquals(TESTER_CODE, prefs.getString("member_check_code", ""));
        assertEquals(View.GONE, m.findViewById(R.id.btn_goolge_login).getVisibility());
        assertEquals(View.VISIBLE, m.findViewById(R.id.btn_member_login).getVisibility());
        assertTrue(m.findViewById(R.id.btn_upload).isEnabled());
        // member info (p=upload_info): the server's msg lands in txt_memo_net
        waitFor(() -> text(m, R.id.txt_memo_net).startsWith("測試會員 您好"));
        // the member-login button, shown once signed in, opens the member page of the server
        m.findViewById(R.id.btn_member_login).performClick();
        Intent page = shadowOf(m).getNextStartedActivity();
        assertEquals(webview.class.getName(), page.getComponent().getClassName());
        // The member page URL is the member_url resource with the stored check code appended as
        // the member_check_code query parameter.
        assertEquals(m.getString(R.string.member_url) + "?member_check_code=" + TESTER_CODE, page.getStringExtra("url"));

        m.findViewById(R.id.btn_goolge_logout).performClick();
        // Sign-out leaves no check code: the read below falls back to "" and the login button is
        // visible again.
        LaunchApp.settle(200);
        assertEquals("未登入", text(m, R.id.txt_cname));
        assertEquals(View.VISIBLE, m.findViewById(R.id.btn_goolge_login).getVisibility());
        assertEquals("", prefs.getString("member_check_code", ""));
    }

    @Test
    public void signInRefusedOrCancelledStoresNothing() throws Exception {
        member m = open();
        // cancelled picker: no ID token in the result
        signIn(m, new Intent());
        // With no ID token in the result, the activity shows a toast reading "error 16" and stores
        // nothing.
        assertEquals("error 16", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // an ID token issued for another email: the server refuses with an empty check_code
        String claims = Base64.encodeToString("{\"email\":\"other@example.com\"}".getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        signIn(m, new Intent().putExtra("googlesignin.id_token", "h." + claims + ".s")
                .putExtra("googlesignin.email", "tester@example.com"));
        // A fixed settle rather than waitFor, because a refusal changes nothing visible to poll
        // for.
        LaunchApp.settle(1500);
        assertEquals("未登入", text(m, R.id.txt_cname));
        assertEquals("", prefs.getString("member_check_code", ""));
        // Restore stays disabled while no check code is stored.
        assertTrue(!m.findViewById(R.id.btn_restore).isEnabled());
    }

    @Test
    public void uploadThenRestoreIntoEmptiedTable() throws Exception {
        SQLiteDatabase db = db();
        // Columns are abc, num, rand_num, year_month and shop_date; the CD row has an empty
        // purchase date.
        String[][] rows = {{"AB", "45791623", "1234", "11510", "1151014"}, {"CD", "12345678", "4410", "11512", ""}, {"EF", "23456789", "3038", "11512", "1151205"}};
        for (String[] r : rows) {
            ContentValues v = new ContentValues();
            v.put("abc", r[0]);
            v.put("num", r[1]);
            v.put("rand_num", r[2]);
            v.put("year_month", r[3]);
            v.put("shop_date", r[4]);
            v.put("shop_money", 100);
            v.put("state", "未開獎");
            db.insert("invoice", null, v);
        }
        db.close();
        // Seeding the check code and name before open() makes the screen start as signed in, so no
        // sign-in flow is needed; commit() writes synchronously.
        prefs.edit().putString("member_check_code", TESTER_CODE).putString("member_cname", "測試會員").commit();
        member m = open();
        assertEquals("發票掃瞄記錄:3筆", text(m, R.id.txt_memo));

        // the member info reply (p=upload_info, sent on start) comes first
        waitFor(() -> text(m, R.id.txt_memo_net).startsWith("測試會員 您好"));
        m.findViewById(R.id.btn_upload).performClick();
        waitFor(() -> text(m, R.id.txt_memo_net).startsWith("備份完成,共3筆"));

        db = db();
        // Keeps only AB/45791623, which is also in the backup, so restore must add just the two
        // missing rows: 2 restored, 3 rows in total.
        db.delete("invoice", "num <> ?", new String[] {"45791623"});
        db.close();
        m.findViewById(R.id.btn_restore).performClick();
        waitFor(() -> dialogMessage() != null);
        // the one row still stored is not restored twice
        assertEquals("共還原2筆記錄", dialogMessage());
        db = db();
        android.database.Cursor c = db.rawQuery("select rand_num, year_month, shop_money, shop_date from invoice where abc='EF' and num='23456789'", null);
        assertTrue(c.moveToFirst());
        // The restored EF row keeps every backed-up value: rand_num 3038, period 11512, amount
        // 100, date 1151205.
        assertEquals("3038|11512|100|1151205", c.getString(0) + "|" + c.getString(1) + "|" + c.getInt(2) + "|" + c.getString(3));
        c.close();
        assertEquals(3, android.database.DatabaseUtils.queryNumEntries(db, "invoice"));
        db.close();
    }

    @Test
    public void restoreShowsServerMessageWhenNothingToRestore() throws Exception {
        // a member who never uploaded
        prefs.edit().putString("member_check_code", "5d41402abc4b2a76b9719d911017c592").commit();
        // This member has no backup, so restore shows the server's message in a dialog.
        member m = open();
        m.findViewById(R.id.btn_restore).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("查無備份資料", dialogMessage());
        // a check code the server does not know
        prefs.edit().putString("member_check_code", "unknown").commit();
        // Forgets the first dialog so the next waitFor cannot match its message.
        ShadowDialog.reset();
        m.findViewById(R.id.btn_restore).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("查無會員,請重新登入", dialogMessage());
    }
}
