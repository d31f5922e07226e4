/*
 * Robolectric tests of the e_invoice_list activity over the "invoice" table: period lists with
 * counts, totals and the recheck of undrawn invoices, detail lookup from TestServer, search, and
 * deletion through e_invoice_del. setUp empties and refills the table with the same five rows
 * before each test, so every test starts from identical data. open builds the activity and settles
 * 1.5 seconds so startup work such as the recheck completes before assertions. Rows are located
 * through the adapter's cursors by invoice number, and dialog buttons are pressed then the main
 * looper idled so their handlers run.
 */
package invoice.cof.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.InvoiceApp;
import unnamed.InvoiceDbHelper;

/** J10 detail lookup, J11 list by period with counts/totals and recheck, J12 search, J13 delete. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceListTest {
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        ctx = RuntimeEnvironment.getApplication();
        // The loaded flag is cleared before the strings are loaded again for this test.
        InvoiceApp.dataLoaded = false;
        InvoiceApp.loadResourceStrings(ctx);
        InvoiceApp.loadBonusStrings(ctx);
        // Invoices saved earlier (as scans save them): two drawn periods (11510: a winner and a loser; 11508: saved before its draw,
        // a sixth prize on recheck) and the undrawn period 11512 (one without a purchase date).
        SQLiteDatabase db = db();
        // Clearing first keeps the table at exactly the five rows below, whatever earlier tests
        // left.
        db.execSQL("delete from invoice");
        save(db, "11510", "AB", "45791623", "1234", "※中獎", "1151014", 135);
        save(db, "11510", "ZZ", "11223344", "5678", "未中獎", "", 490); // date unreadable: the period's first day is sent
        save(db, "11508", "GH", "12345327", "0001", "未開獎", "1150820", 100);
        // A null purchase date, unlike the empty one above, makes a tap ask for the date first.
        save(db, "11512", "RS", "98765432", "0420", "未開獎", null, 184);
        save(db, "11512", "TU", "55554444", "9999", "未開獎", "1151102", 105);
    }

    private SQLiteDatabase db() {
        return new InvoiceDbHelper(ctx, "invoice").getWritableDatabase();
    }

    private static void save(SQLiteDatabase db, String ym, String abc, String num, String rand, String state, String date, int money) {
        ContentValues cv = new ContentValues();
        cv.put("year_month", ym);
        cv.put("abc", abc);
        cv.put("num", num);
        cv.put("rand_num", rand);
        cv.put("state", state);
        cv.put("shop_date", date);
        cv.put("shop_money", money);
        db.insert("invoice", null, cv);
    }

    /**
     * Returns "(none)" when no row matches, which differs from a stored null, returned as null.
     */
    private String column(String num, String col) {
        Cursor c = db().rawQuery("select " + col + " from invoice where num=?", new String[] {num});
        String v = c.moveToFirst() ? c.getString(0) : "(none)";
        c.close();
        return v;
    }

    /**
     * The where clause is pasted in raw; tests pass fixed text such as "1=1".
     */
    private int count(String where) {
        Cursor c = db().rawQuery("select count(*) from invoice where " + where, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Each adapter item is a Cursor positioned at its row; a number not listed fails the test.
     */
    private static int position(ListView list, String num) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Cursor c = (Cursor) list.getAdapter().getItem(i);
            if (num.equals(c.getString(c.getColumnIndexOrThrow("num")))) {
                return i;
            }
        }
        throw new AssertionError(num + " not listed");
    }

    /**
     * A real row view from getView is passed to the click, and 1.5 seconds are settled for any
     * lookup it starts.
     */
    private static void tap(ListView list, String num) throws Exception {
        int p = position(list, num);
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
        LaunchApp.settle(1500);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling the main looper after the click runs whatever the button's handler posted.
     */
    private static void press(int which) {
        dialog().getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(e_invoice_list a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private e_invoice_list open() throws Exception {
        e_invoice_list a = Robolectric.buildActivity(e_invoice_list.class).setup().get();
        LaunchApp.settle(1500);
        return a;
    }

    @Test
    public void listByPeriodWithCountsTotalsAndRecheck() throws Exception {
        e_invoice_list a = open();
        // Only the 11508 invoice is rechecked into a winner, so the toast reports one update.
        assertTrue(ShadowToast.showedToast("未開獎發票檢查完成,共更新1筆!"));
        assertEquals("※中獎", column("12345327", "state"));
        // Two winners (AB and GH after recheck), two undrawn in 11512, one loser, five in all.
        assertEquals("已中獎:2 未開獎:2 未中獎:1 全部:5", text(a, R.id.e_invoice_note));
        // The current period is 11512: 184 + 105 = 289.
        assertEquals("【115年11-12月】 2筆 金額:289", text(a, R.id.txt_act_msg));
        a.findViewById(R.id.btn_left).performClick();
        // Period 11510: 135 + 490 = 625.
        assertEquals("【115年9-10月】 2筆 金額:625", text(a, R.id.txt_act_msg));
        assertEquals(2, a.mlistView.getAdapter().getCount());
        a.findViewById(R.id.btn_all).performClick();
        // All five rows: 135 + 490 + 100 + 184 + 105 = 1014.
        assertEquals("【全部記錄】 5筆 金額:1014元", text(a, R.id.txt_act_msg));
        a.findViewById(R.id.btn_e_win).performClick();
        assertEquals("【中獎記錄】 2", text(a, R.id.txt_act_msg));
        assertEquals(2, a.mlistView.getAdapter().getCount());
    }

    @Test
    public void countsCloseTheirCursors() throws Exception {
        e_invoice_list a = open();
        List<Cursor> opened = new ArrayList<>();
        // a.db is replaced by the same file opened with a factory that records every cursor.
        a.db = SQLiteDatabase.openDatabase(a.db.getPath(), (db, driver, table, query) -> {
            Cursor c = new SQLiteCursor(driver, table, query);
            opened.add(c);
            return c;
        }, SQLiteDatabase.OPEN_READWRITE);
        a.showTabCount();
        assertEquals("已中獎:2 未開獎:2 未中獎:1 全部:5", text(a, R.id.e_invoice_note));
        // The tab counts take exactly six queries, and each cursor must be closed afterwards.
        assertEquals(6, opened.size());
        for (Cursor c : opened) assertTrue(c.isClosed());
    }

    @Test
    public void detailLookupFillsFlag5AndOffersShareAndMap() throws Exception {
        e_invoice_list a = open();
        // No purchase date: the date is asked first; saving it sets shop_date and the period.
        tap(a.mlistView, "98765432");
        assertEquals("發票詳細內容", shadowOf(dialog()).getTitle().toString());
        assertNotNull(a.datePicker);
        // DatePicker months count from zero, so index 11 is stored as month 12 and places the
        // invoice in period 11512.
        a.datePicker.updateDate(2026, 11, 10);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1151210", column("98765432", "shop_date"));
        assertEquals("11512", column("98765432", "year_month"));
        // Now dated, the invoice is looked up and its item list lands in flag5.
        tap(a.mlistView, "98765432");
        assertTrue(column("98765432", "flag5").contains("大麥克套餐"));

        a.findViewById(R.id.btn_left).performClick();
        tap(a.mlistView, "11223344");
        assertTrue(ShadowToast.showedToast("開始上網查明細.."));
        assertTrue(column("11223344", "flag5").contains("\"invStatus\":\"已確認\""));
        // The reply supplies the purchase date, which fills the empty shop_date.
        assertEquals("1150930", column("11223344", "shop_date"));
        String shown = message(dialog());
        assertTrue(shown, shown.contains("(1)延長線:\n\t金額:250 數量:1 單價:250"));
        assertTrue(shown, shown.contains("(2)燈泡:\n\t金額:240 數量:4 單價:60"));
        // The negative button here shares the detail, seen as a chooser intent whose text lists
        // the items.
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("延長線"));

        tap(a.mlistView, "11223344"); // stored detail: no second lookup
        // The neutral button opens a map search for the seller's address, URL-encoded as UTF-8.
        press(DialogInterface.BUTTON_NEUTRAL);
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://maps.google.com.tw/?q=" + URLEncoder.encode("臺北市大同區迪化街一段21號", "UTF-8"),
                map.getDataString());
    }

    @Test
    public void platformErrorsLeaveDetailEmpty() throws Exception {
        SQLiteDatabase db = db();
        // Random code 0000 draws reply 919, and the new XY row draws 903; in both cases flag5
        // stays null.
        db.execSQL("update invoice set rand_num='0000' where num='45791623'");
        save(db, "11510", "XY", "00000001", "1111", "未中獎", "1151001", 10);
        e_invoice_list a = open();
        a.findViewById(R.id.btn_left).performClick();
        tap(a.mlistView, "45791623");
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("\"code\":\"919\""));
        assertEquals(null, column("45791623", "flag5"));
        tap(a.mlistView, "00000001");
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("\"code\":\"903\""));
        assertEquals(null, column("00000001", "flag5"));
    }

    @Test
    public void searchByPartOfNumberOrItem() throws Exception {
        e_invoice_list a = open();
        a.findViewById(R.id.top_btn_search).performClick();
        LaunchApp.settle(2500); // the fragment also looks up every dated invoice without detail
        ListView found = a.findViewById(R.id.db_list);
        assertEquals(5, found.getAdapter().getCount());
        SearchView search = a.findViewById(R.id.view_search);
        // "2334" is part of 11223344 and of no other number, so one row remains.
        search.setQuery("2334", true);
        assertEquals(1, found.getAdapter().getCount());
        position(found, "11223344");
        // An item name also matches, through the detail stored for 11223344.
        search.setQuery("燈泡", true);
        assertEquals(1, found.getAdapter().getCount());
        position(found, "11223344");
    }

    @Test
    public void deleteOneThenDrawnThenAll() throws Exception {
        e_invoice_list a = open();
        int p = position(a.mlistView, "55554444");
        // The long-click listener is called directly with the row's position, skipping touch
        // handling.
        a.mlistView.getOnItemLongClickListener().onItemLongClick(a.mlistView, null, p, 0);
        assertEquals("刪除提示", shadowOf(dialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("發票已刪除!", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(4, count("1=1"));
        // The current period 11512 keeps only 98765432 after 55554444 is deleted.
        assertEquals(1, a.mlistView.getAdapter().getCount());

        a.findViewById(R.id.btn_del_menu).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // e_invoice_del is built from the intent btn_del_menu started, as the app would launch it.
        e_invoice_del del = Robolectric.buildActivity(e_invoice_del.class, next).setup().get();
        del.findViewById(R.id.btn_del_old).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("已開獎發票記錄已刪除!", ShadowToast.getTextOfLatestToast().toString());
        // Periods 11510 and 11508 are drawn, so three rows go and only the undrawn 11512 row
        // stays.
        assertEquals(1, count("1=1"));
        assertEquals("11512", column("98765432", "year_month"));
        del.findViewById(R.id.btn_del_all).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("所有發票記錄已刪除!", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(0, count("1=1"));
    }
}
