/*
 * Checks scanning and entering invoice numbers in three ways. QR images generated with ZXing are
 * fed to the Kotlin scanner screen through the standin.camera system property. The legacy
 * e_invoice screen is driven by typing and by calling its scan handlers directly. A scan that
 * cannot be parsed opens the help page. Expected prize text is computed with the app's own
 * InvoiceApp.parseInvoiceNumber and checkPrize, so it follows the loaded winning numbers instead
 * of fixed strings; saved rows are read back from the "invoice" table.
 */
package invoice.cof.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.camera.core.ImageProxy;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeResult;
import invoice.cof.tw.kotlin.e_invoiceKotlin;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import unnamed.BarcodeImageAnalyzer;
import unnamed.InvoiceApp;
import unnamed.InvoiceDbHelper;

/** J7 scan on e_invoiceKotlin (camera stand-in, ML Kit stand-in), J8 hand-typed check/save on e_invoice, J9 help page. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /** Left QR code of a paper e-invoice: number, ROC date, random code, hex sales/total, buyer, seller, 24 chars. */
    static final String WIN = "AB45791623" + "1151014" + "1234" + "00000087" + "00000087" + "00000000" + "23060248"
            + "0123456789ABCDEFGHIJKLMN" + ":**********:2:2:1:milk:1:65:rice:2:35";
    /**
     * Same layout as WIN, with number ZZ11223344, date 1150930 and hex amounts 000001EA, which is
     * 490 and is checked later as the saved shop_money.
     */
    static final String LOSE = "ZZ11223344" + "1150930" + "5678" + "000001EA" + "000001EA" + "00000000" + "12345675"
            + "0123456789ABCDEFGHIJKLMN" + ":**********:2:2:1:cord:1:250:bulb:4:60";

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        ctx = RuntimeEnvironment.getApplication();
        InvoiceApp.dataLoaded = false;
        // checkPrize reads these loaded strings; reloading them for each test undoes changes a
        // test makes, such as to norOneNumbers.
        InvoiceApp.loadResourceStrings(ctx);
        InvoiceApp.loadBonusStrings(ctx);
    }

    @After
    public void tearDown() {
        // A system property lives for the whole JVM, so it is cleared to keep one test's QR path
        // out of the next.
        System.clearProperty("standin.camera");
    }

    private static String prizeText(String key) {
        // Takes a key of period plus letters plus number, for example 11510AB45791623, runs it
        // through the app's own parse and prize check, and returns the message text.
        return (String) InvoiceApp.checkPrize(InvoiceApp.parseInvoiceNumber(key)).values;
    }

    private static String qrFile(String text) throws Exception {
        // Encodes the text as a 360x360 QR matrix in UTF-8 and paints it pixel by pixel into a
        // bitmap, black for set modules and white otherwise. It then saves the bitmap as a
        // temporary PNG and returns the path.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap b = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 360; y++) {
            for (int x = 0; x < 360; x++) {
                b.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File f = File.createTempFile("scan", ".png");
        f.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private void showToCamera(String qrPath) throws Exception {
        // Points the camera feed at the image, then settles long enough for a frame to be analysed
        // and the dialog and toast to appear.
        System.setProperty("standin.camera", qrPath);
        LaunchApp.settle(1500);
    }

    private String latestDialogMessage() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView msg = d.findViewById(android.R.id.message);
        return msg.getText().toString();
    }

    /**
     * Counts stored rows with the given eight-digit number; this proves that a repeated scan or
     * save adds no second row.
     */
    private int savedRows(String num) {
        SQLiteDatabase db = new InvoiceDbHelper(ctx, "invoice").getReadableDatabase();
        Cursor c = db.rawQuery("select count(*) from invoice where num=?", new String[] {num});
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void scanOnKotlinScreenShowsPrizeAndSavesOnce() throws Exception {
        String win = qrFile(WIN);
        String lose = qrFile(LOSE);
        // Camera permission is granted before setup so the screen can open its camera without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Robolectric.buildActivity(e_invoiceKotlin.class).setup();

        showToCamera(win);
        // A winning scan opens a dialog with the win title, and its message equals checkPrize for
        // period 11510 and number AB45791623.
        assertEquals("恭喜中獎", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        assertEquals(prizeText("11510AB45791623"), latestDialogMessage());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("儲存成功!"));

        showToCamera(lose);
        // The toast puts the number, the no-win text and the save confirmation on separate lines.
        assertEquals("ZZ11223344\n沒中\n儲存成功!", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(prizeText("11510ZZ11223344"), "沒中");

        // A second scan of the winning code is refused as already saved and leaves exactly one
        // row.
        showToCamera(win);
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("號碼已儲存過!"));
        assertEquals(1, savedRows("45791623"));
        SQLiteDatabase db = new InvoiceDbHelper(ctx, "invoice").getReadableDatabase();
        Cursor c = db.rawQuery("select year_month, abc, rand_num, state, shop_date, shop_money from invoice where num=?",
                new String[] {"11223344"});
        assertTrue(c.moveToFirst());
        // The date 1150930 falls in the September–October period, stored as 11510, and the amount
        // 000001EA is stored as 490.
        assertEquals("11510|ZZ|5678|未中獎|1150930|490", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2)
                + "|" + c.getString(3) + "|" + c.getString(4) + "|" + c.getInt(5));
        c.close();
    }

    @Test
    public void fullFirstPrizeMatchBeatsAnEarlierTailMatch() {
        // The full match sits second in the array, after a tail-only match, so a check that
        // stopped at the first tail match would miss it.
        InvoiceApp.norOneNumbers = new String[] {"11111623", "45791623", "30527489"}; // two draws ending in 623
        try {
            assertTrue(prizeText("11510AB45791623").contains("對中８碼:45791623"));
        } finally {
            // Restores the static numbers even when the assertion fails.
            InvoiceApp.loadResourceStrings(ctx);
        }
    }

    @Test
    public void scanWithoutDateAsksForIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        e_invoiceKotlin a = Robolectric.buildActivity(e_invoiceKotlin.class).setup().get();
        showToCamera(qrFile("CD12345678" + "0123456789ABCDEFGHIJ0123456789AB")); // letters and number only
        // The missing date shows in the toast, yet the row is saved first, and a date dialog then
        // asks for the purchase date.
        assertEquals("CD12345678\n偵測不到發票日期\n儲存成功!", ShadowToast.getTextOfLatestToast().toString());
        assertEquals("請選擇消費日期", shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString());
        // Month is zero-based, so 10 is November; 2026 is ROC year 115, giving shop_date 1151120
        // and period 11512.
        a.datePicker.updateDate(2026, 10, 20);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click so the row update is done before the query.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        SQLiteDatabase db = new InvoiceDbHelper(ctx, "invoice").getReadableDatabase();
        Cursor c = db.rawQuery("select year_month, shop_date from invoice where num=?", new String[] {"12345678"});
        assertTrue(c.moveToFirst());
        assertEquals("11512 1151120", c.getString(0) + " " + c.getString(1));
        c.close();
        assertEquals(1, a.getListView().getAdapter().getCount());
    }

    @Test
    public void frameWithoutImageIsClosed() throws Exception {
        e_invoiceKotlin a = Robolectric.buildActivity(e_invoiceKotlin.class).setup().get();
        boolean[] closed = {false};
        // Proxy ImageProxy on which every call returns null, so getImage yields no image; it
        // records whether close was called.
        ImageProxy frame = (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[] {ImageProxy.class},
                (proxy, method, args) -> {
                    closed[0] |= method.getName().equals("close");
                    return null; // getImage: no media image
                });
        // The analyzer is built with the activity's own scale factors and preview size, as the
        // screen would build it.
        new BarcodeImageAnalyzer(a.getScaleFactors(), a.getPreviewHeight(), a.getPreviewWidth(), a, BarcodeScanning.getClient())
                .analyze(frame);
        assertTrue(closed[0]); // else the camera hands no further frame
    }

    @Test
    public void handTypedInvoiceOnLegacyScreen() throws Exception {
        e_invoice a = Robolectric.buildActivity(e_invoice.class).setup().get();
        // btn_left steps back one period, to 115年9-10月, so the typed number is checked against
        // period 11510.
        a.findViewById(R.id.btn_left).performClick();
        assertEquals("115年9-10月", a.txt_month.getText().toString());
        a.txt_abc.setText("AB");
        a.edt_num.setText("45791623");
        a.edt_rand.setText("1234");
        a.findViewById(R.id.btn_save).performClick();
        LaunchApp.settle(200);
        assertEquals(prizeText("11510AB45791623"), latestDialogMessage());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("11510AB45791623\n儲存成功!"));

        a.findViewById(R.id.btn_save).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().toString().endsWith("號碼已儲存過!"));
        assertEquals(1, savedRows("45791623"));

        // A seven-digit number is rejected with a toast before any prize check.
        a.edt_num.setText("4579162");
        a.findViewById(R.id.btn_check).performClick();
        assertEquals("發票號碼必須為8位數", ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void legacyScanOnPeriodsLastDayChecksTheScannedNumber() throws Exception {
        e_invoice a = Robolectric.buildActivity(e_invoice.class).setup().get();
        a.txt_abc.setText("ZZ");
        a.edt_num.setText("11223344"); // the invoice before
        // The date is moved to 1151031, the last day of the period; the screen then asks which
        // period to check, and the scanned number replaces the typed one.
        a.handleScanResult(WIN.replace("1151014", "1151031"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 115年9、10月
        assertEquals("45791623", a.edt_num.getText().toString());
        assertEquals(prizeText("11510AB45791623"), latestDialogMessage());
    }

    @Test
    public void unparsableScanOpensHelpWithItemTable() throws Exception {
        SQLiteDatabase db = new InvoiceDbHelper(ctx, "invoice").getWritableDatabase();
        // Stored with a win state and no shop_date, as a hand-typed invoice would be; the platform
        // lookup later fills in the date.
        db.execSQL("insert into invoice (year_month, abc, num, rand_num, state) values (?, ?, ?, ?, ?)",
                new Object[] {"11510", "AB", "45791623", "1234", "※中獎"}); // typed by hand: no purchase date
        e_invoice a = Robolectric.buildActivity(e_invoice.class).setup().get();
        a.findViewById(R.id.btn_left).performClick();
        a.txt_abc.setText("AB");
        a.edt_num.setText("45791623");
        a.beepManager.setBeepEnabled(false); // its MediaPlayer needs java.io opened to Robolectric on JDK 17
        // Calls the scanner callback directly with colon-separated item text that does not parse
        // as an invoice.
        a.decodeCallback.barcodeResult(new BarcodeResult(new Result("**milk:1:65:rice<b>:2:35", null, null, BarcodeFormat.QR_CODE), null));
        LaunchApp.settle(200);
        assertEquals("格式錯誤!請重新掃瞄", ShadowToast.getTextOfLatestToast().toString());
        // Searches the dialog's whole view tree, because the WebView is nested inside the dialog
        // layout.
        WebView web = findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertNotNull(web);
        assertEquals("file:///android_asset/qr.html", shadowOf(web).getLastLoadedUrl());
        // The page reaches Java through the web_tools JavaScript interface; calling its methods
        // here checks what the page would receive.
        JsObject_e_invoice tools = (JsObject_e_invoice) shadowOf(web).getJavascriptInterface("web_tools");
        // getDetail builds one table row per name:count:amount triple and escapes < and > in item
        // names.
        assertEquals("<table width=100% border=1><tr bgcolor=#FF6600><th>項目</th><th>數量</th><th>金額</th></tr>"
                + "<td>milk</td><td>1</td><td>65</td></tr><td>rice&lt;b&gt;</td><td>2</td><td>35</td></tr></tr></table>",
                tools.getDetail());
        // The saved invoice's items from the platform: the first lookup (sent with the period's first day) stores
        // the detail and the real date, the next shows them.
        tools.getContent();
        String content = tools.getContent();
        // The content is passed as the assertion message, so a failure prints the page returned.
        assertTrue(content, content.contains("<td>1</td><td>鮮乳*1</td><td>65</td>"));
        assertTrue(content, content.contains("消費日期:1151014"));
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree has none.
     */
    private static WebView findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView w = findWebView(g.getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
