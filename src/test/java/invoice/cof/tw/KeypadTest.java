/*
 * Drives the splash and keypad activities on Robolectric and checks what they show and store: the
 * splash hands on to the keypad or forwards a notification URL, and the keypad matches typed
 * three-digit endings against the loaded winning numbers. Menu items update the numbers, hide the
 * ad row or exit the app. Each test first clears the static fields of InvoiceApp, invoice_2 and
 * get_invoice in reset(), so no value held in a static leaks in from an earlier test. Network-free
 * tests stop the server before building the keypad, and the others start TestServer so downloads
 * and version checks get replies. Background work is awaited with settle and waitFor, which
 * advance real time and the main looper's clock together.
 */
package invoice.cof.tw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import stubs.server.StandInServer;
import unnamed.WinningNumbersDownloader;
import unnamed.InvoiceApp;
import unnamed.MessageHandler;

/** Area core: start (get_invoice), the home keypad invoice_2, its periods, number updates, ads flag, terms/rating/exit. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        // The "<package>_preferences" file is the one default shared preferences use, and mode 0
        // is MODE_PRIVATE, so the test reads what the app writes.
        prefs = app.getSharedPreferences("invoice.cof.tw_preferences", 0);
        // Every static the screens read is put back to its empty state, so each test starts from
        // the app's first-run values.
        InvoiceApp.dbVersion = null;
        InvoiceApp.versionName = null;
        InvoiceApp.latestVersion = null;
        InvoiceApp.layoutFlags = 0;
        InvoiceApp.dataLoaded = false;
        InvoiceApp.adRemoved = false;
        invoice_2.periodTitleOne = null;
        get_invoice.navigated = false;
    }

    // ---- J1 ----

    @Test
    public void startShowsSplashThenKeypadAndForwardsUrlToWebview() throws Exception {
        TestServer.start();
        get_invoice splash = Robolectric.buildActivity(get_invoice.class).setup().get();
        assertEquals("開始對獎", text(splash, R.id.btn_go));
        settle(2700); // ad path: load fails at 1500 ms; other path: version check, then on at 2000 ms
        assertEquals(invoice_2.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // An intent carrying a "url" extra, as a notification would; only create() is run, and the
        // webview start is already queued by then.
        Intent fromNotification = new Intent(app, get_invoice.class).putExtra("url", "https://localhost:8443/d");
        get_invoice forwarding = Robolectric.buildActivity(get_invoice.class, fromNotification).create().get();
        Intent next = nextStarted();
        assertEquals(webview.class.getName(), next.getComponent().getClassName());
        assertEquals("https://localhost:8443/d", next.getStringExtra("url"));
        assertTrue(forwarding.isFinishing());
    }

    @Test
    public void versionCheckOffersUpdateOnlyForNewerVersion() throws Exception {
        TestServer.start();
        get_invoice splash = Robolectric.buildActivity(get_invoice.class).create().get();
        runVersionCheck(splash); // app 1.0.0, server's last block 1.0.0
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("1.0.0", InvoiceApp.latestVersion);

        // Lowering the installed versionName to 0.9.0 makes the server's 1.0.0 newer, which is the
        // one case that shows the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0";
        runVersionCheck(splash);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("發票小幫手已有新版本1.0.0\n建議您更新!", shadowOf(dialog).getMessage().toString());
        assertTrue(get_invoice.navigated);
        press(dialog, AlertDialog.BUTTON_NEGATIVE); // 先不更新
        assertEquals(invoice_2.class.getName(), nextStarted().getComponent().getClassName());

        // a reply whose last block is empty or longer than 10 characters is ignored
        WinningNumbersDownloader check = new WinningNumbersDownloader(splash);
        // Uses the same code as runVersionCheck; each reply is fed straight to a MessageHandler on
        // the main looper, and latestVersion must stay at the 1.0.0 it got before.
        check.code = 30;
        for (String value : new String[] {"", "1.0.0.0.0.0"}) {
            Message m = Message.obtain();
            Bundle b = new Bundle();
            b.putString("value", value);
            m.setData(b);
            new MessageHandler(check, Looper.getMainLooper(), 9).dispatchMessage(m);
            assertEquals("1.0.0", InvoiceApp.latestVersion);
        }
    }

    // ---- J2 ----

    @Test
    public void keypadGivesPrizeTextCounterSoundAndVibration() throws Exception {
        // With the server stopped, the keypad's start-up download fails and the bundled numbers
        // are used.
        StandInServer.stop();
        invoice_2 a = keypad();
        type(a, "623");
        // shown() joins both text fields: the matching winning number, then the verdict with the
        // typed ending.
        assertEquals("45791623恭喜中獎:623", shown(a));
        assertEquals("1張,中1張", text(a, R.id.txtCounter));
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.nor));
        assertArrayEquals(new long[] {100, 10, 100, 100}, shadowOf(a.vibrator).getPattern());
        type(a, "284");
        assertEquals("284恭喜中六獎:284", shown(a));
        type(a, "248");
        assertEquals("63718248注意特別獎:248", shown(a));
        type(a, "371");
        assertEquals("20512371注意特獎:371", shown(a));
        // Four entries but only two wins: 623 and 284 count, while the two "注意" results (a
        // special-prize ending that still needs the full number checked) are not counted.
        assertEquals("4張,中2張", text(a, R.id.txtCounter));
        type(a, "12"); // a wrong key: cleared before the third digit
        a.findViewById(R.id.bdel).performClick();
        assertEquals("", shown(a));
        type(a, "123");
        assertEquals("沒中:123", shown(a));
        assertTrue(shadowOf(a.soundPool).wasResourcePlayed(R.raw.nowin));
        assertEquals("5張,中2張", text(a, R.id.txtCounter));
        // The counters are stored as well as shown: 5 entries and 2 wins after this sequence.
        assertEquals(5, prefs.getInt("invoice_input_count", 0));
        assertEquals(2, prefs.getInt("invoice_input_win_count", 0));
    }

    // ---- J3 ----

    @Test
    public void monthButtonPicksPeriodOrBothTogether() throws Exception {
        StandInServer.stop();
        invoice_2 a = keypad();
        a.findViewById(R.id.bm).performClick();
        // Item 1 of the month list picks the other period, and item 2 (below) picks both periods
        // together.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("115年7、8月六獎[406,138,327]", text(a, R.id.txtTop));
        assertTrue(text(a, R.id.txtMsg).contains("增開六獎: 無"));
        type(a, "406");
        assertEquals("52318406恭喜中獎:406", shown(a));
        type(a, "623");
        // 623 won in the default period but misses here, which shows the matching follows the
        // chosen period.
        assertEquals("沒中:623", shown(a));

        a.findViewById(R.id.bm).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("四個月一起對六獎[623,764,489,406,138,327]", text(a, R.id.txtTop));
        type(a, "082");
        // With both periods active, each result is prefixed by the title of the period that
        // matched.
        assertEquals("115年7、8月91745082特別獎:082", shown(a));
        type(a, "623");
        assertEquals("115年9、10月45791623中獎:623", shown(a));
        // the choice is kept for the next keypad screen
        assertEquals("四個月一起對六獎[623,764,489,406,138,327]", text(keypad(), R.id.txtTop));
    }

    // ---- J4 ----

    @Test
    public void updateDownloadsNumbersElseKeepsBundledOnes() throws Exception {
        StandInServer.stop();
        invoice_2 a = keypad();
        // Before any download the version comes from the bundled resource string.
        assertEquals("11510-1", InvoiceApp.dbVersion); // bundled R.string.data_ver
        assertTrue(text(a, R.id.txtMsg).startsWith("特別　獎:63718248\n特　　獎:20512371"));
        a.findViewById(R.id.btn_reload).performClick();
        // The reload fails with the server stopped, and nothing is written to data_str.
        waitForToast("號碼更新失敗!");
        assertFalse(prefs.contains("data_str"));

        TestServer.start();
        a.findViewById(R.id.btn_reload).performClick();
        waitForToast("號碼更新成功!");
        assertEquals("11510-2", InvoiceApp.dbVersion); // the stand-in's data_revision 2
        assertEquals("11510-2", prefs.getString("data_ver", ""));
        // Stored format: version, then per period "title#special#grand#…", with blocks joined by
        // '@'.
        assertTrue(prefs.getString("data_str", "").startsWith("11510-2@115年9、10月#63718248#20512371#"));
        a.findViewById(R.id.btn_reload).performClick();
        // A second reload with the same revision shows the already-latest toast instead of storing
        // again.
        waitForToast("已是最新號碼!");

        a.findViewById(R.id.btn_more).performClick();
        // Toasts are cleared after opening the menu, so only a toast from the menu action can end
        // the wait.
        ShadowToast.reset();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_update, 0);
        waitForToast("號碼更新成功!");
    }

    @Test
    public void storedDownloadIsLoadedOnStartAndBrokenRepliesAreRefused() throws Exception {
        StandInServer.stop();
        // Trace: the first period block lists the first prizes 55555666,77777888,99999000, so
        // txtTop shows the endings 666,888,000; its extra sixth prize 123 makes "123" a
        // sixth-prize win.
        String stored = "11512-1@115年11、12月#11111222#33333444#55555666,77777888,99999000#123#116/02/06,116/05/05#11512"
                + "@115年9、10月#63718248#20512371#45791623,08912764,30527489#284#115/12/06,116/03/05#11510@1.0.0";
        prefs.edit().putString("data_ver", "11512-1").putString("data_str", stored).commit();
        invoice_2 a = keypad();
        assertEquals("115年11、12月六獎[666,888,000]", text(a, R.id.txtTop));
        type(a, "123");
        assertEquals("123恭喜中六獎:123", shown(a));

        // Null, and a string with one block, are both refused.
        assertFalse(InvoiceApp.parseSyncData(null));
        assertFalse(InvoiceApp.parseSyncData("11601-1@only one block"));
        assertEquals("11601-1", InvoiceApp.dbVersion); // fields read before the failure stay
        assertFalse(InvoiceApp.parseSyncData(stored.replace("#11510@", "#115@"))); // second yearMonth < 5 chars
    }

    // ---- J28 ----

    @Test
    public void adremoveMenuHidesTheAdRow() throws Exception {
        StandInServer.stop();
        invoice_2 a = keypad();
        a.findViewById(R.id.btn_more).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_adremove, 0);
        assertTrue(InvoiceApp.adRemoved);
        assertEquals(View.GONE, a.findViewById(R.id.lay_ad).getVisibility());
    }

    // ---- J30 ----

    @Test
    public void termsMustBeTickedAndAgreedElseTheAppCloses() throws Exception {
        StandInServer.stop();
        // Built without the agreement flag, so the terms dialog opens on start.
        invoice_2 a = Robolectric.buildActivity(invoice_2.class).setup().get();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("使用條款", shadowOf(terms).getTitle().toString());
        // Pressing agree with the boxes unticked only raises a toast and leaves the dialog open.
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("請勾選已閱讀", ShadowToast.getTextOfLatestToast());
        assertTrue(terms.isShowing());
        for (CheckBox box : checkBoxes(terms.getWindow().getDecorView())) {
            box.setChecked(true);
        }
        terms.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(terms.isShowing());
        assertTrue(prefs.getBoolean("is_law_agree", false));
        assertFalse(a.isFinishing());

        // Clearing the flag makes the next keypad ask again, and this time the user declines.
        prefs.edit().putBoolean("is_law_agree", false).commit();
        invoice_2 b = Robolectric.buildActivity(invoice_2.class).setup().get();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE); // 不同意,離開
        assertTrue(b.isFinishing());
        assertTrue(InvoiceApp.dataLoaded);
    }

    @Test
    public void ratingPromptAfter500UsesAndExitByDoubleBackOrMenu() throws Exception {
        StandInServer.stop();
        // A use count of 500 makes the keypad open the rating prompt on start.
        prefs.edit().putInt("user_count", 500).commit();
        invoice_2 a = keypad();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("評價發票小幫手", shadowOf(rating).getTitle().toString());
        press(rating, AlertDialog.BUTTON_NEGATIVE); // 否: never again
        assertTrue(prefs.getBoolean("is_rank", false));

        // The first back press only warns with a toast; a second one finishes the screen.
        back(a);
        assertEquals("再按一次返回鍵即可離開程式", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
        assertTrue(InvoiceApp.dataLoaded);

        // Cleared again, so the assertion after the menu exit shows that the exit path set it.
        InvoiceApp.dataLoaded = false;
        invoice_2 b = keypad();
        b.findViewById(R.id.btn_more).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_exit, 0);
        Intent exit = nextStarted();
        assertEquals(finish.class.getName(), exit.getComponent().getClassName());
        // The finish screen closes itself as soon as it is set up.
        assertTrue(Robolectric.buildActivity(finish.class, exit).setup().get().isFinishing());
        assertTrue(InvoiceApp.dataLoaded);
    }

    // ---- helpers ----

    /** The keypad screen with the terms already agreed, after its start-up download attempt. */
    private invoice_2 keypad() throws Exception {
        // Agreeing in advance keeps the terms dialog from covering the keypad; the 800 ms let the
        // start-up download attempt end.
        prefs.edit().putBoolean("is_law_agree", true).commit();
        invoice_2 a = Robolectric.buildActivity(invoice_2.class).setup().get();
        settle(800);
        return a;
    }

    private static void type(invoice_2 a, String digits) {
        for (char c : digits.toCharArray()) {
            // Each character must have a button whose id name is "b" followed by that character,
            // so only digits can be typed this way.
            a.findViewById(a.getResources().getIdentifier("b" + c, "id", a.getPackageName())).performClick();
        }
    }

    private static String shown(invoice_2 a) {
        return text(a, R.id.edt) + text(a, R.id.edt2);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void back(invoice_2 a) {
        // Sends the down and up pair that a real key press gives, so the screen sees back however
        // it listens for it.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the looper runs what the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        // Takes the oldest started intent off the queue, so calls return them in start order.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void runVersionCheck(get_invoice splash) throws Exception {
        WinningNumbersDownloader check = new WinningNumbersDownloader(splash);
        check.code = 30;
        check.invoiceActivity = splash;
        // The downloader runs on its own thread, as in the app; the test waits up to 10 s, then
        // idles the looper so the reply posted to the main thread is handled.
        Thread t = new Thread(check);
        t.start();
        t.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(String text) throws Exception {
        // After waiting up to 10 s it asserts, and clears the toasts so the next call needs a new
        // toast.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    private static void waitFor(BooleanSupplier done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        // Polls every 50 ms and simply returns on timeout; the caller's own assertion reports the
        // failure.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            settle(50);
        }
    }

    private static void settle(long ms) throws Exception {
        LaunchApp.settle(ms);
    }

    private static java.util.List<CheckBox> checkBoxes(View v) {
        java.util.List<CheckBox> found = new java.util.ArrayList<>();
        // Collects every CheckBox under the dialog's window, at any depth.
        if (v instanceof CheckBox) {
            found.add((CheckBox) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(checkBoxes(((ViewGroup) v).getChildAt(i)));
            }
        }
        return found;
    }
}
