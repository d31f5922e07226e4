/*
 * Exercises the settings screen, the "更多" popup menu shared by several screens, and the text
 * viewer under Robolectric. Settings tests click radio buttons, read the values back from the
 * app's default preferences file, then rebuild other screens to see the values applied. Menu tests
 * open the popup from a host's more button and call its item listener directly. They then take the
 * started intent or the latest dialog. setUp fixes the static version name and ad flag, which end
 * up in built URLs, mail text and dialog messages.
 */
package invoice.cof.tw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import unnamed.InvoiceApp;
import unnamed.InvoiceDbHelper;

/** Settings, the "更多" popup menu and the text viewer (J26, J27, J29). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The preferences file the screens read and write, opened with mode 0 (private).
     */
    private final SharedPreferences prefs = ctx.getSharedPreferences("invoice.cof.tw_preferences", 0);

    @Before
    public void setUp() {
        InvoiceApp.dataLoaded = false;
        // The version appears in the feedback mail, the other-apps URL and the about message;
        // adRemoved is reset because the ad-remove item sets it.
        InvoiceApp.versionName = "1.0.0";
        InvoiceApp.adRemoved = false;
    }

    private Intent started() {
        // Takes the next started intent from the application's queue; each call consumes one, so
        // it is read once per action.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private String startedClass() {
        return started().getComponent().getClassName();
    }

    @Test
    public void changedSettingsAreReadBackByTheirScreens() {
        preferences p = Robolectric.buildActivity(preferences.class).setup().get();
        // Each id selects one option in its radio group; keys and the expected array below list
        // the stored string values in the same order.
        for (int id : new int[] {R.id.e_invoice_old_ver_on, R.id.order_voice_2, R.id.invoice_format_2, R.id.invoice_btn_voice_1,
                R.id.code_show_1}) {
            p.findViewById(id).performClick();
        }
        String[] keys = {"e_invoice_old_ver", "order_voice", "invoice_format", "invoice_btn_voice", "is_code_show"};
        String[] stored = new String[keys.length];
        for (int i = 0; i < keys.length; i++) stored[i] = prefs.getString(keys[i], null);
        assertArrayEquals(new String[] {"on", "2", "2", "1", "1"}, stored);

        // A new activity reads the stored values back into its radio buttons.
        preferences again = Robolectric.buildActivity(preferences.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.invoice_format_2)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.e_invoice_old_ver_on)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.invoice_btn_voice_1)).isChecked());

        // keypad rows now start with 7 8 9; the e-invoice menu offers the old scanner
        invoice_2 keypad = Robolectric.buildActivity(invoice_2.class).setup().get();
        // With invoice_format 2 the first keypad row is lay_789; after switching to 1 it becomes
        // lay_123.
        assertEquals(R.id.lay_789, ((LinearLayout) keypad.findViewById(R.id.lay_btn_main)).getChildAt(0).getId());
        e_invoice_list list = Robolectric.buildActivity(e_invoice_list.class).setup().get();
        // The old-scanner entry is visible while e_invoice_old_ver is on.
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_e_invoice_0).getVisibility());

        again.findViewById(R.id.e_invoice_old_ver_off).performClick();
        again.findViewById(R.id.invoice_format_1).performClick();
        assertEquals("off", prefs.getString("e_invoice_old_ver", null));
        keypad = Robolectric.buildActivity(invoice_2.class).setup().get();
        assertEquals(R.id.lay_123, ((LinearLayout) keypad.findViewById(R.id.lay_btn_main)).getChildAt(0).getId());
    }

    @Test
    public void counterResetShowsZero() {
        // Counters are stored as ints, and the reset button's label starts with the input count,
        // 12.
        prefs.edit().putInt("invoice_input_count", 12).putInt("invoice_input_win_count", 3).commit();
        preferences p = Robolectric.buildActivity(preferences.class).setup().get();
        Button clean = p.findViewById(R.id.btn_invoice_clean);
        assertEquals("12歸0", clean.getText().toString());
        clean.performClick();
        // Lets the posted reset finish before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", clean.getText().toString());
        assertEquals("對獎機計數器已歸0", ShadowToast.getTextOfLatestToast());
        invoice_2 keypad = Robolectric.buildActivity(invoice_2.class).setup().get();
        // The keypad reads the same counters, now both zero.
        assertEquals("0張,中0張", ((TextView) keypad.findViewById(R.id.txtCounter)).getText().toString());
    }

    /**
     * Clicks the host's more button and calls the last popup's listener with the item, as a tap
     * would. It then idles the main looper so started activities and dialogs are recorded.
     */
    private void pick(Activity host, int moreButton, int item) {
        host.findViewById(moreButton).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void moreMenuItemsDoWhatTheirKeysSay() throws Exception {
        preferences p = Robolectric.buildActivity(preferences.class).setup().get();
        pick(p, R.id.btn_more, R.id.menu_feedback);
        assertEquals("建議與回報", ShadowToast.getTextOfLatestToast());
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Feedback opens a SENDTO mail intent; its subject, once URL-decoded, carries the version.
        assertTrue(mail.getDataString().startsWith("mailto:service@travel.example?subject="));
        assertTrue(Uri.decode(mail.getDataString()).contains("版本:1.0.0"));

        pick(p, R.id.btn_more, R.id.menu_googlePlay);
        assertEquals("https://play.google.com/store/apps/details?id=invoice.cof.tw", started().getDataString());
        pick(p, R.id.btn_more, R.id.menu_facebook);
        assertEquals(ctx.getString(R.string.facebook_bluezz_url), started().getDataString());
        pick(p, R.id.btn_more, R.id.menu_mobileSetup);
        Intent settings = started();
        // The phone settings item opens the app-details page for this package.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:invoice.cof.tw", settings.getDataString());
        pick(p, R.id.btn_more, R.id.menu_other);
        Intent other = started();
        assertEquals(webview.class.getName(), other.getComponent().getClassName());
        assertEquals("https://travel.example/other.php?ver=1.0.0", other.getStringExtra("url"));
        pick(p, R.id.btn_more, R.id.menu_scrapbook);
        assertEquals(txt_show.class.getName(), startedClass());
        pick(p, R.id.btn_more, R.id.menu_member);
        assertEquals(member.class.getName(), startedClass());
        pick(p, R.id.btn_more, R.id.menu_carrier);
        assertEquals(carrier.class.getName(), startedClass());
        pick(p, R.id.btn_more, R.id.menu_exit);
        assertEquals(finish.class.getName(), startedClass());

        pick(p, R.id.btn_more, R.id.menu_about);
        // About and law items show dialogs instead of starting activities.
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(about).getMessage().toString().contains("軟體版本:1.0.0"));
        pick(p, R.id.btn_more, R.id.menu_law);
        assertEquals(ctx.getString(R.string.law_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the same menu from the webview, the e-invoice top menu and the keypad
        webview web = Robolectric.buildActivity(webview.class).setup().get();
        pick(web, R.id.btn_more, R.id.menu_setup);
        assertEquals(preferences.class.getName(), startedClass());
        pick(web, R.id.btn_more, R.id.menu_adremove);
        // Ad removal sets the static flag and hides the host's ad layout right away.
        assertTrue(InvoiceApp.adRemoved);
        assertEquals(View.GONE, web.findViewById(R.id.lay_ad).getVisibility());
        e_invoice_list list = Robolectric.buildActivity(e_invoice_list.class).setup().get();
        pick(list, R.id.btn_more, R.id.menu_scrapbook);
        assertEquals(txt_show.class.getName(), startedClass());
        invoice_2 keypad = Robolectric.buildActivity(invoice_2.class).setup().get();
        pick(keypad, R.id.btn_more, R.id.menu_member);
        assertEquals(member.class.getName(), startedClass());
    }

    @Test
    public void databaseBackupCopiesInvoiceDbToMyDir() throws Exception {
        // Creates the database file so there is something to copy.
        new InvoiceDbHelper(ctx, "invoice").getWritableDatabase().close();
        File myDir = Files.createTempDirectory("my_dir").toFile();
        preferences p = Robolectric.buildActivity(preferences.class).setup().get();
        Resources base = p.getResources();
        // Resources that change only my_dir, pointing it at the temp directory; every other string
        // resolves normally.
        Resources res = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.my_dir ? myDir.getPath() : super.getString(id);
            }
        };
        // The ContextWrapper gives handleMenuAction the overridden resources while the activity
        // still hosts the dialog.
        new InvoiceApp().handleMenuAction(new ContextWrapper(p) {
            @Override
            public Resources getResources() {
                return res;
            }
        }, "dbBackup");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        File db = ctx.getDatabasePath("invoice.db");
        // The confirmation dialog names the source database and the target path my_dir/invoice.db.
        assertEquals("將" + db.getPath() + "複製於" + myDir.getPath() + "/invoice.db", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("複製成功", ShadowToast.getTextOfLatestToast());
        // The copy must match the source byte for byte.
        assertArrayEquals(Files.readAllBytes(db.toPath()), Files.readAllBytes(new File(myDir, "invoice.db").toPath()));
    }

    @Test
    public void textViewerShowsEditsAndSharesText() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "發票 AB12345678");
        // Plain-text shares resolve to txt_show through the manifest.
        assertEquals(txt_show.class.getName(), ctx.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        txt_show t = Robolectric.buildActivity(txt_show.class, send).setup().get();
        assertEquals("剪貼簿", t.titleText.getText().toString());
        assertEquals("發票 AB12345678", t.textView.getText().toString());
        // btn_edit toggles: the first click shows the editor, the second writes its text back to
        // textView.
        t.findViewById(R.id.btn_edit).performClick();
        assertEquals(View.VISIBLE, t.editText.getVisibility());
        t.editText.setText("改過的文字");
        t.findViewById(R.id.btn_edit).performClick();
        assertEquals("改過的文字", t.textView.getText().toString());
        t.findViewById(R.id.btn_share).performClick();
        // Sharing goes through a chooser whose wrapped intent carries the edited text.
        Intent chooser = shadowOf(t).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("改過的文字", share.getStringExtra(Intent.EXTRA_TEXT));
        // btn closes the viewer.
        t.findViewById(R.id.btn).performClick();
        assertTrue(t.isFinishing());

        // A share with no EXTRA_TEXT shows the not-found toast.
        Robolectric.buildActivity(txt_show.class, new Intent(Intent.ACTION_SEND).setType("text/plain")).setup();
        assertEquals("找不到文字!", ShadowToast.getTextOfLatestToast());

        // a text file opened from a file manager is read; one inside the app's own data is not
        File outside = File.createTempFile("note", ".txt");
        Files.write(outside.toPath(), "記事內容".getBytes("UTF-8"));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(outside), "text/*");
        assertEquals(txt_show.class.getName(), ctx.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        txt_show file = Robolectric.buildActivity(txt_show.class, view).setup().get();
        assertEquals("記事內容", file.textView.getText().toString().trim());
        File inside = new File(ctx.getFilesDir(), "secret.txt");
        Files.write(inside.toPath(), "不可讀".getBytes("UTF-8"));
        txt_show refused = Robolectric.buildActivity(txt_show.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(inside), "text/html")).setup().get();
        // Even with a text type, a path inside getFilesDir leaves textView empty.
        assertEquals("", refused.textView.getText().toString());
    }
}
