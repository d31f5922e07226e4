/*
 * Robolectric tests that drive the carrier activity against TestServer, started before each test:
 * login and its refusals, the barcode screen, logout, syncing the monthly lists into
 * invoice_carrier, browsing and searching them, and parsing the carrier list and cloud-prize data.
 * Tests share state through the app's SharedPreferences, where saveCard writes card, code and
 * login flag before an activity is built, so it starts logged in or not. Background work is
 * awaited by waitFor, which polls a condition while LaunchApp.settle runs the loopers. Dialogs and
 * toasts are read back through ShadowDialog and ShadowToast, and several tests swap in a database
 * whose cursor factory records every cursor so each can be checked closed.
 */
package invoice.cof.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.CarrierSyncManager;
import unnamed.InvoiceApp;
import unnamed.InvoiceDbHelper;
import unnamed.InvoiceHelper;
import unnamed.InvoicePrizeChecker;
import unnamed.RangeChecks;
import unnamed.SortableTable;

/** Mobile-barcode carrier (J14-J19) against the stand-in e-invoice platform; its card /ABC1234 (code 1234) has
 * invoices in each of the last seven months (stubs/data/invoices.txt). */
@RunWith(RobolectricTestRunner.class)
public class CarrierTest {
    private Context ctx;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // Sets the emulated SystemClock to the wall-clock time, so time read through either source
        // agrees.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        TestServer.start();
        ctx = RuntimeEnvironment.getApplication();
        // The activity's login state lives in this preferences file; tests both seed it and assert
        // on it.
        prefs = ctx.getSharedPreferences("invoice.cof.tw_preferences", 0);
        // InvoiceApp's resource strings are loaded from the application context before any
        // activity is built.
        InvoiceApp.loadResourceStrings(ctx);
    }

    /** J14: empty card, wrong code (919), right code: logged in, card saved, barcode drawn; then the offline login. */
    @Test
    public void loginChecksTheCodeWithThePlatform() throws Exception {
        carrier a = Robolectric.buildActivity(carrier.class).setup().get();
        // Both fields are empty here, so the click must stop at the required-card message while
        // still showing the start toast.
        a.findViewById(R.id.btn_login).performClick();
        assertEquals("手機條碼 必需填寫!", message());
        assertTrue(ShadowToast.showedToast("開始登入"));

        login(a, "/ABC1234", "bad");
        assertEquals("登入失敗", title());
        assertTrue(message(), message().contains("\"code\":\"919\""));
        // The default passed is true, so this only passes when the flag was actually stored as
        // false.
        assertFalse(prefs.getBoolean("is_carrier_loin", true));

        login(a, "/ABC1234", "1234");
        assertTrue(ShadowToast.showedToast("登入成功"));
        assertTrue(prefs.getBoolean("is_carrier_loin", false));
        assertEquals("/ABC1234", prefs.getString("cardNo", ""));
        assertEquals("1234", prefs.getString("passwd", ""));
        // Only the length of the stored hash is checked, 64 characters, not its value.
        assertEquals(64, prefs.getString("carrierCardEncryptHash", "").length());
        assertEquals("手機條碼 /ABC1234", text(a, R.id.txt_carrier));
        assertTrue(new File(a.getFilesDir(), "carrier.jpg").exists());

        // A lower-case spelling of the saved card with the same code ends in the
        // already-logged-in-here toast, not a second platform login.
        login(a, "/abc1234", "1234");
        assertTrue(ShadowToast.showedToast("已登入本機"));
    }

    /** J14 error paths: the hints on a refused card number, the busy note on 903. */
    @Test
    public void loginFailureExplainsTheCardNumber() throws Exception {
        carrier a = Robolectric.buildActivity(carrier.class).setup().get();
        login(a, "abc1", "1234");
        String m = message();
        // The message starts with the code and card as typed, then one hint per rule the card
        // breaks: "abc1" is four characters, lacks the leading slash and has lower-case letters,
        // so all three hints appear before the platform reply.
        assertTrue(m, m.startsWith("輸入的驗證碼:1234\n手機條碼:abc1\n必需為8碼\n第1碼必需為 /\n條碼通常沒有小寫字母\n伺服器回傳:"));
        assertFalse(m.contains("忙碌"));

        // A well-formed card with an empty code gets reply 903, which appends the busy note and no
        // card hints.
        login(a, "/ABC1234", "");
        assertTrue(message(), message().contains("\"code\":\"903\""));
        assertTrue(message().endsWith("財政部伺服器有時會忙碌中 ,若確定輸入正確可在不同時間再登入看看"));
        assertFalse(message().contains("必需為8碼"));
    }

    /** J15: the saved card as a Code 39 barcode, copied on tap, full brightness, a scan filling the field, Back home. */
    @Test
    public void showsCopiesAndScansTheBarcode() throws Exception {
        // The card is saved but not logged in, yet the barcode still appears.
        saveCard("1234", false);
        // A known brightness of 120 lets the restore step be checked against a specific value.
        Settings.System.putInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 120);
        carrier a = Robolectric.buildActivity(carrier.class).setup().get();
        assertEquals("手機條碼 /ABC1234", text(a, R.id.txt_carrier));
        ImageView image = a.findViewById(R.id.img_carrier);
        assertEquals((int) a.getResources().getDimension(R.dimen.carrier_w_sdk33),
                ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        image.performClick();
        assertEquals("您的手機條碼 /ABC1234 已複製", message());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("/ABC1234", clip.getPrimaryClip().getItemAt(0).getText().toString());

        a.lightCheckBox.setChecked(true);
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult ask = sa.getNextStartedActivityForResult();
        // The write-settings request only appears when the permission is not yet held; when it
        // does, the test grants it by returning RESULT_OK.
        if (ask != null) {
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.intent.getAction());
            sa.receiveResult(ask.intent, Activity.RESULT_OK, null);
        }
        assertEquals(255, Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        a.restoreBrightness();
        assertEquals(120, Settings.System.getInt(ctx.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));

        a.findViewById(R.id.btn_scan).performClick();
        ShadowActivity.IntentForResult scan = sa.getNextStartedActivityForResult();
        // The scanner's SCAN_RESULT extra is copied into the card field as is, punctuation
        // included.
        sa.receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "/XYZ+7.8"));
        assertEquals("/XYZ+7.8", text(a, R.id.edt_cardNo));

        // Back starts invoice_2 and finishes this activity.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(invoice_2.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** J16: logout clears the card, its files and the login flag. */
    @Test
    public void logoutForgetsTheCard() throws Exception {
        saveCard("1234", true);
        carrier a = Robolectric.buildActivity(carrier.class).setup().get();
        // A logged-in card starts syncing on creation; the seven month files show the sync is
        // done, with up to ten seconds allowed.
        waitFor(() -> monthFilesPresent(a) == 7, 10000);
        // Empty list and image files are created so that their removal by logout can be observed.
        new FileWriter(new File(a.getFilesDir(), "carrier_list.json")).close();
        new FileWriter(a.jpgPath).close();
        a.findViewById(R.id.btn_logout).performClick();
        assertEquals("已登出", ShadowToast.getTextOfLatestToast());
        // Defaults of "x" would show up in the concatenation, so this passes only if both keys are
        // present and empty.
        assertEquals("", prefs.getString("cardNo", "x") + prefs.getString("passwd", "x"));
        assertFalse(prefs.getBoolean("is_carrier_loin", true));
        assertEquals(0, monthFilesPresent(a));
        assertFalse(new File(a.getFilesDir(), "carrier.jpg").exists());
        assertFalse(new File(a.getFilesDir(), "carrier_list.json").exists());
        assertEquals("", text(a, R.id.edt_cardNo) + text(a, R.id.txt_carrier));
    }

    /** J17: seven monthly lists cached, imported once into invoice_carrier, prizes marked, details fetched. */
    @Test
    public void syncCachesImportsChecksAndFetchesDetails() throws Exception {
        saveCard("1234", true);
        carrier a = Robolectric.buildActivity(carrier.class).setup().get();
        waitFor(() -> monthFilesPresent(a) == 7, 10000);
        // Importing twice must not duplicate rows: the count below stays at nine.
        a.initCardData();
        a.initCardData();
        SQLiteDatabase db = new InvoiceDbHelper(a, InvoiceApp.CARRIER_TABLE_NAME).getReadableDatabase();
        assertEquals("9", one(db, "select count(*) from invoice_carrier where cardNoA=?", "/ABC1234"));
        assertEquals("※中獎|頭獎:20萬元|2026/10/14",
                one(db, "select state||'|'||msg_money||'|'||invDate from invoice_carrier where invNum=?", "AB45791623"));
        assertEquals("※中獎|六獎:200元", one(db, "select state||'|'||msg_money from invoice_carrier where invNum=?", "PQ55511327"));
        assertEquals("USD", one(db, "select flag2 from invoice_carrier where invNum=?", "LM11112222"));
        // Detail lookups run in the background, so the test waits until the row's jsonCode
        // mentions its invoice number.
        waitFor(() -> one(db, "select count(*) from invoice_carrier where jsonCode like ?", "%GH34567890%").equals("1"), 5000);
        assertEquals("1", one(db, "select count(*) from invoice_carrier where jsonCode like ?", "%GH34567890%"));
        String june = new String(java.nio.file.Files.readAllBytes(
                new File(a.getFilesDir(), InvoiceHelper.getCarrierListFileName(6)).toPath()), "UTF-8");
        // The list file for index 6 holds UV24681357 and not PQ55511327, so each file carries only
        // its own month's list.
        assertTrue(june, june.contains("UV24681357") && !june.contains("PQ55511327"));
        // importing a list again closes each row's duplicate-check cursor
        List<Cursor> opened = new ArrayList<>();
        CarrierSyncManager sync = new CarrierSyncManager(a);
        // The same database is reopened read-only with a factory that records each cursor the
        // re-import opens.
        sync.readDatabase = SQLiteDatabase.openDatabase(db.getPath(), (d, driver, table, query) -> {
            Cursor c = new SQLiteCursor(driver, table, query);
            opened.add(c);
            return c;
        }, SQLiteDatabase.OPEN_READONLY);
        // Re-importing a list already stored leaves the count at nine, and every recorded cursor
        // must be closed afterwards.
        sync.insertInvoices(june);
        assertEquals("9", one(db, "select count(*) from invoice_carrier where cardNoA=?", "/ABC1234"));
        assertTrue(opened.size() > 0);
        for (Cursor c : opened) assertTrue(c.isClosed());
    }

    /** J18: this month, last month, a chosen month and the winners, with totals, prize marks and a detail dialog. */
    @Test
    public void browsesMonthsWinnersAndDetails() throws Exception {
        saveCard("1234", true);
        carrier a = Robolectric.buildActivity(carrier.class).setup().get();
        waitFor(() -> monthFilesPresent(a) == 7, 10000);
        a.findViewById(R.id.btn_list).performClick();
        // The button row is the first child of mainLayout's first child; index 0 picks a month, 1
        // shows last month, 3 shows winners.
        LinearLayout buttons = (LinearLayout) ((ViewGroup) a.mainLayout.getChildAt(0)).getChildAt(0);
        ListView list = (ListView) a.dialogFragment.listView;
        // Opening the list shows the current month, which has two invoices.
        waitFor(() -> rows(list).size() == 2, 5000);
        assertEquals("2筆 金額:328", a.dialogFragment.summaryView.getText().toString());
        // Each row shows month/day with weekday, invoice number, amount and seller.
        assertEquals(" 12/16(三) GH34567890 249元 小北百貨股份有限公司", rows(list).get(0));

        buttons.getChildAt(1).performClick();
        waitFor(() -> rows(list).size() == 1, 5000);
        assertEquals("上月:2026/11/01~2026/11/30", a.dialogFragment.titleView.getText().toString());
        assertEquals("1筆 金額:114", a.dialogFragment.summaryView.getText().toString());
        assertEquals(" 11/20(五) CD12345678 114元 全家便利商店股份有限公司", rows(list).get(0));

        buttons.getChildAt(0).performClick();
        // Item 1 of the month chooser is chosen; its list has a prize-marked row, which the wait
        // looks for via the "※" mark.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        waitFor(() -> rows(list).size() == 2 && rows(list).get(0).contains("※"), 5000);
        assertEquals("2筆 金額:180", a.dialogFragment.summaryView.getText().toString());
        assertEquals(" ※頭獎:20萬元※ 10/14(三) AB45791623 135元 全家便利商店股份有限公司", rows(list).get(0));

        buttons.getChildAt(3).performClick();
        assertEquals("恭喜中獎!", a.dialogFragment.titleView.getText().toString());
        assertEquals("[※中獎頭獎:20萬元 10/14(三) AB45791623 135元 全家便利商店股份有限公司, "
                + "※中獎二獎:4萬元 8/9(日) JK96850327 657元 好市多股份有限公司, "
                + "※中獎六獎:200元 7/22(三) PQ55511327 117元 寶雅國際股份有限公司]", rows(list).toString());

        // Position 2 is the third winner, PQ55511327; clicking it fetches its detail into a
        // dialog.
        list.performItemClick(null, 2, 0);
        waitFor(() -> "[載具]發票明細".equals(title()), 5000);
        assertTrue(message(), message().startsWith("日期:20260722 09:15:00\n號碼:PQ55511327\n賣方:寶雅國際股份有限公司"));
    }

    /** J18/J19 error paths: no login, and a verification code the platform refuses (919). */
    @Test
    public void listsNeedAValidLogin() throws Exception {
        carrier a = Robolectric.buildActivity(carrier.class).setup().get();
        a.findViewById(R.id.btn_list).performClick();
        assertEquals("請先登入才能看清單!", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes the second check prove the second button shows the same toast
        // on its own.
        ShadowToast.reset();
        a.findViewById(R.id.btn_list2).performClick();
        assertEquals("請先登入才能看清單!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.mainLayout.getVisibility());

        // The flag says logged in but the stored code 9999 is refused by the platform (919), which
        // clears the flag and the stored code.
        prefs.edit().putString("cardNo", "/ABC1234").putString("passwd", "9999").putBoolean("is_carrier_loin", true).commit();
        a.findViewById(R.id.btn_list).performClick();
        waitFor(() -> !prefs.getBoolean("is_carrier_loin", true), 5000);
        assertEquals("驗證碼錯誤!請登出,重新輸入驗證碼再登入!", a.dialogFragment.titleView.getText().toString());
        assertEquals("", prefs.getString("passwd", "x"));
    }

    /** J19: the index lists the card's stored invoices with totals (USD apart) and searches by shop. */
    @Test
    public void indexSearchFindsAShop() throws Exception {
        saveCard("1234", true);
        carrier a = Robolectric.buildActivity(carrier.class).setup().get();
        waitFor(() -> monthFilesPresent(a) == 7, 10000);
        a.findViewById(R.id.btn_list2).performClick();
        // Idling the main looper lets the index fragment finish loading before its summary is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("更新", ((TextView) a.findViewById(R.id.btn_list2)).getText().toString());
        // Nine stored invoices split into eight counted in the main total (1825) and one USD
        // invoice totalled apart (12.99).
        assertEquals("8筆 金額:1825  USD 1筆 金額:12.99", a.fragment.summaryView.getText().toString());
        SearchView search = findSearch(a.fragment.getView());
        search.setQuery("7-11", false);
        assertEquals("2筆 金額:124", a.fragment.summaryView.getText().toString());
        // "Bellevue" matches only the USD invoice, so the main part drops to zero while the USD
        // part keeps one.
        search.setQuery("Bellevue", false);
        assertEquals("0筆 金額:0  USD 1筆 金額:12.99", a.fragment.summaryView.getText().toString());
        // Each keystroke's cursor is closed once its rows are read.
        List<Cursor> cursors = new ArrayList<>();
        // The session's database is swapped for one whose factory records cursors, so the next
        // query can be inspected.
        a.fragment.session.database = SQLiteDatabase.openDatabase(ctx.getDatabasePath("invoice.db").getPath(),
                (db, driver, table, query) -> {
                    Cursor c = new SQLiteCursor(driver, table, query);
                    cursors.add(c);
                    return c;
                }, SQLiteDatabase.OPEN_READONLY);
        // One query change opens exactly one cursor, closed once its rows are read.
        search.setQuery("7-1", false);
        assertEquals(1, cursors.size());
        assertTrue(cursors.get(0).isClosed());
    }

    /** Parsing the platform's carrier list (newest first; no reply means no status) and the cloud-invoice prizes. */
    @Test
    public void parsesListsAndCloudPrizes() throws Exception {
        SortableTable t = RangeChecks.parseSortableTable("{\"code\":\"200\",\"msg\":\"ok\",\"details\":["
                + "{\"invNum\":\"AA11111111\",\"amount\":\"10\",\"invDate\":{\"year\":115,\"month\":3,\"date\":9,\"day\":1}},"
                + "{\"invNum\":\"BB22222222\",\"amount\":\"20\",\"invDate\":{\"year\":115,\"month\":11,\"date\":2,\"day\":1}}]}");
        assertEquals("200", t.statusCode);
        // Newest first: the month-11 invoice BB22222222 moves ahead of the month-3 one.
        t.sortByTimestamp();
        assertEquals("BB22222222 AA11111111", t.invNums[0] + " " + t.invNums[1]);
        // A null reply parses to a table with no status code; an HTML reply parses to zero rows.
        assertEquals(null, RangeChecks.parseSortableTable(null).statusCode);
        assertEquals(0, RangeChecks.parseSortableTable("<html>busy</html>").size);

        File f = new File(ctx.getFilesDir(), "nopaper_list.json");
        try (FileWriter w = new FileWriter(f)) {
            w.write("{\"invTerm-1\":{\"invTerm\":\"11510\",\"details\":[{\"invNum\":\"NP00078901\",\"tp\":1},"
                    + "{\"invNum\":\"QW00001234\",\"tp\":2}]},\"invTerm-2\":{\"invTerm\":\"11508\",\"details\":[{\"invNum\":\"GH00045678\",\"tp\":1},"
                    + "{\"invNum\":\"JK00056789\",\"tp\":2}]}}");
        }
        // The checker reads its cloud-prize data from the file named by rawData.
        InvoicePrizeChecker list = new InvoicePrizeChecker(0);
        list.rawData = f.getPath();
        // Within term 11510 the tp 2 entry gets one prize text and the tp 1 entry another; a
        // number not in a term, or a term not in the data, gives "".
        assertEquals("※中獎-雲端發票專屬獎二千元", cloud(list, "11510", "QW00001234"));
        assertEquals("※中獎-雲端發票專屬獎一百萬", cloud(list, "11510", "NP00078901"));
        assertEquals("※中獎-雲端發票專屬獎一百萬", cloud(list, "11508", "GH00045678"));
        assertEquals("", cloud(list, "11508", "QW00001234"));
        assertEquals("", cloud(list, "11506", "GH00045678"));
    }

    /** Newest first across a year's end: an invoice of 2 January comes before one of 31 December. */
    @Test
    public void sortsAcrossTheYearEnd() throws Exception {
        SortableTable t = RangeChecks.parseSortableTable("{\"code\":\"200\",\"msg\":\"ok\",\"details\":["
                + "{\"invNum\":\"AA11111111\",\"amount\":\"10\",\"invDate\":{\"year\":114,\"month\":12,\"date\":31,\"day\":3}},"
                + "{\"invNum\":\"BB22222222\",\"amount\":\"20\",\"invDate\":{\"year\":115,\"month\":1,\"date\":2,\"day\":5}}]}");
        t.sortByTimestamp();
        // Comparing only month and day would put the December invoice first; the year 114 versus
        // 115 must win.
        assertEquals("BB22222222 AA11111111", t.invNums[0] + " " + t.invNums[1]);
    }

    /** A cloud-prize term with a single detail matches nothing; the other term still checks. */
    @Test
    public void shortCloudTermMatchesNothing() throws Exception {
        InvoicePrizeChecker list = new InvoicePrizeChecker(0);
        // The data is set directly in json rather than read from a file; term 11510 holds only
        // NP00078901, so a query for QW00001234 there gives "".
        list.json = "{\"invTerm-1\":{\"invTerm\":\"11510\",\"details\":[{\"invNum\":\"NP00078901\",\"tp\":1}]},"
                + "\"invTerm-2\":{\"invTerm\":\"11508\",\"details\":[{\"invNum\":\"GH00045678\",\"tp\":1},{\"invNum\":\"JK00056789\",\"tp\":2}]}}";
        assertEquals("", cloud(list, "11510", "QW00001234"));
        assertEquals("※中獎-雲端發票專屬獎一百萬", cloud(list, "11508", "GH00045678"));
    }

    /**
     * Splits an invoice number into the checker's key: "QW00001234" gives term2 "QW" and numbers1
     * "00001234", with term1 the period. Returns the prize text (previousStates then results) only
     * when checkPrize marks the result dirty, otherwise "".
     */
    private static String cloud(InvoicePrizeChecker list, String term, String invNum) {
        InvoicePrizeChecker key = new InvoicePrizeChecker();
        key.term1 = term;
        key.term2 = invNum.substring(0, 2);
        key.numbers1 = invNum.substring(2);
        unnamed.ChangeTracker r = list.checkPrize(key);
        return r.dirty ? r.previousStates + "" + r.results : "";
    }

    /**
     * The card is always /ABC1234; only the code and login flag vary.
     */
    private void saveCard(String code, boolean loggedIn) {
        prefs.edit().putString("cardNo", "/ABC1234").putString("passwd", code).putBoolean("is_carrier_loin", loggedIn).commit();
    }

    /**
     * The latest dialog is remembered so the wait ends on a new dialog, the success toast or the
     * cannot-connect toast, whichever comes first within eight seconds.
     */
    private static void login(carrier a, String card, String code) throws Exception {
        ((TextView) a.findViewById(R.id.edt_cardNo)).setText(card);
        ((TextView) a.findViewById(R.id.edt_passwd)).setText(code);
        ShadowToast.reset();
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.btn_login).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.showedToast("登入成功")
                || ShadowToast.showedToast("無法連線"), 8000);
    }

    /**
     * Counts which of the seven month files, indexes 0 to 6, exist in the activity's files
     * directory.
     */
    private static int monthFilesPresent(Activity a) {
        int n = 0;
        for (int i = 0; i < 7; i++) {
            n += new File(a.getFilesDir(), InvoiceHelper.getCarrierListFileName(i)).exists() ? 1 : 0;
        }
        return n;
    }

    /**
     * Polls every 100 ms until the condition holds or the time runs out; it does not fail on
     * timeout, leaving that to the assertions that follow, and always settles 200 ms more.
     */
    private static void waitFor(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            LaunchApp.settle(100);
        }
        LaunchApp.settle(200);
    }

    /**
     * Returns the first column of the first row, or null when there is none; try-with-resources
     * closes the cursor either way.
     */
    private static String one(SQLiteDatabase db, String sql, String arg) {
        try (Cursor c = db.rawQuery(sql, new String[] {arg})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Renders every adapter item with String.valueOf; a list with no adapter yields an empty list.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter ad = list.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            rows.add(String.valueOf(ad.getItem(i)));
        }
        return rows;
    }

    /**
     * Depth-first search of the view tree; returns null when no SearchView is found.
     */
    private static SearchView findSearch(View v) {
        if (v instanceof SearchView) return (SearchView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SearchView s = findSearch(((ViewGroup) v).getChildAt(i));
            if (s != null) return s;
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Null when no dialog has been shown yet, which lets waitFor poll it safely.
     */
    private static String title() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : String.valueOf(shadowOf((AlertDialog) d).getTitle());
    }

    /**
     * Fails the test when no dialog was shown; the text is trimmed before it is returned.
     */
    private static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString().trim();
    }
}
