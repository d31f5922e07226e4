/*
 * Drives the webview activity under Robolectric against the local server on localhost:8443 and
 * checks what it loads, what its web_tools bridge returns, which intents it starts and which
 * toasts it shows. Each test starts with setUp, which starts the server (a repeat start in the
 * same JVM is ignored) and resets the static InvoiceApp fields the activity reads. open builds the
 * activity from an intent, bridge fetches the JsObject registered as web_tools on its WebView, and
 * nextChooser unwraps the intent sent through a chooser. Gallery is a content provider registered
 * under the media authority, so a test can switch picture sharing between its image and text
 * paths.
 */
package invoice.cof.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import androidx.webkit.JavaScriptReplyProxy;
import androidx.webkit.WebMessageCompat;
import androidx.webkit.WebViewCompat;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import unnamed.InvoiceApp;
import unnamed.MultiRoleWrapper;

/** Web screens: winning-number page, sharing, forum, in-app browser and the web_tools bridge (J5, J6, J23, J24, J31). */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * The bundled winning-number page; tests pass it as the url extra and compare it with the
     * WebView's last loaded URL.
     */
    private static final String PAGE = "file:///android_asset/invoice.html";
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before every test; TestServer.start swallows the BindException of a second start,
        // so repeating it is harmless.
        TestServer.start();
        // InvoiceApp fields are static and outlive a single test, so they are reset here instead
        // of relying on earlier tests.
        InvoiceApp.dataLoaded = false;
        InvoiceApp.versionName = "1.0.0";
    }

    private webview open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so the WebView has already
        // received its first load when this returns.
        webview w = Robolectric.buildActivity(webview.class, intent).setup().get();
        LaunchApp.settle(300);
        return w;
    }

    private JsObject bridge(webview w) {
        // The activity registers its bridge on the WebView under the name web_tools; the shadow
        // hands back that same object, so calling it here is what the page's JavaScript would get.
        return (JsObject) ((ShadowWebView) shadowOf(w.webView)).getJavascriptInterface("web_tools");
    }

    private Intent nextChooser() {
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The latest toast text is the failure message, so if no chooser was started the report
        // shows what the activity said instead.
        assertNotNull(String.valueOf(ShadowToast.getTextOfLatestToast()), chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent in EXTRA_INTENT; callers check its type and
        // extras.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void winningNumberPageShowsTheCurrentNumbers() throws Exception {
        webview w = open(new Intent(ctx, webview.class).putExtra("url", PAGE));
        LaunchApp.settle(1500);
        assertEquals(PAGE, shadowOf(w.webView).getLastLoadedUrl());
        // The asset must call web_tools.getDetail(), otherwise checking getDetail below would not
        // reflect what the page shows.
        String asset = new Scanner(ctx.getAssets().open("invoice.html"), "UTF-8").useDelimiter("\\A").next();
        assertTrue(asset.contains("web_tools.getDetail()"));

        // The server data holds records separated by "@", with fields separated by "#"; the second
        // record is the current draw, and the test derives expected text from it instead of fixing
        // numbers.
        String[] one = TestServer.get(ctx.getString(R.string.url_data2)).split("@")[1].split("#");
        String html = bridge(w).getDetail();
        // Characters 3 and 4 of field 6 are the month; with a field starting "11304" the expected
        // heading is the year "113" and the months "3、4".
        int month = Integer.parseInt(one[6].substring(3, 5));
        assertTrue(html.contains("統一發票" + one[6].substring(0, 3) + "年" + (month - 1) + "、" + month + "月"));
        assertTrue(html.contains(one[1]));
        String first = one[3].split(",")[0];
        // Only the last three digits of the first number are wrapped in the red span: "12345678"
        // must appear as "12345<span class=num_red>678</span>".
        assertTrue(html.contains(first.substring(0, 5) + "<span class=num_red>" + first.substring(5) + "</span>"));
        // The range field is listed with commas and shown with "~" between its parts.
        assertTrue(html.contains(one[5].replace(",", "~")));
        assertTrue(html.contains("快速整理"));
    }

    @Test
    public void detailSkipsABlankExtraSixthPrize() throws Exception {
        webview w = open(new Intent(ctx, webview.class).putExtra("url", PAGE));
        String[] extra = InvoiceApp.norOtherOneNumbers;
        // An empty entry sits between two numbers, so getDetail has to skip blanks and still read
        // the entry after them.
        InvoiceApp.norOtherOneNumbers = new String[] {"284", "", "913"};
        try {
            String html = bridge(w).getDetail();
            // Takes the text inside the first b_red span following the heading, which is where the
            // hundreds digits are listed.
            String hundreds = html.substring(html.indexOf("末三碼百位數")).split("b_red\">")[1].split("<")[0];
            assertTrue(hundreds, hundreds.contains("9")); // 913 counts though an empty entry is before it
        } finally {
            // Restored in finally because the array is static and the other tests read it.
            InvoiceApp.norOtherOneNumbers = extra;
        }
    }

    @Test
    public void shareSendsThePictureOrTheNumbersAsText() throws Exception {
        // A share target has to exist, or no chooser would be started.
        LaunchApp.addChatApp(ctx);
        webview w = open(new Intent(ctx, webview.class).putExtra("url", PAGE));
        LaunchApp.settle(1000);

        // the gallery takes no picture: the numbers go out as text
        Gallery.accepting = false;
        // Creating the provider under the media authority makes inserts into the media store land
        // on Gallery.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // With accepting false the insert returns null, so the picture cannot be stored and the
        // numbers are sent as text.
        w.findViewById(R.id.btn_share).performClick();
        LaunchApp.settle(2000);
        Intent text = nextChooser();
        assertEquals("text/plain", text.getType());
        String body = text.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("特別　獎:" + InvoiceApp.supOneNumbers[0]));
        assertTrue(body.contains("兌獎日期:" + InvoiceApp.dateStartOne + "~" + InvoiceApp.dateEndOne));

        Gallery.accepting = true;
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // Bytes the activity writes to PICTURE are collected in stored, which proves below that
        // the image was really written.
        shadowOf(ctx.getContentResolver()).registerOutputStream(Gallery.PICTURE, stored);
        w.findViewById(R.id.btn_share_top).performClick();
        assertEquals("開始分享統一發票中獎號碼!", ShadowToast.getTextOfLatestToast());
        LaunchApp.settle(2000);
        // The picture is also saved as invoice_num.jpg in the files directory; more than 1000
        // bytes rules out an empty file.
        assertTrue(new File(ctx.getFilesDir(), "invoice_num.jpg").length() > 1000);
        Intent image = nextChooser();
        assertEquals("image/*", image.getType());
        // The shared stream is the URI Gallery returned from insert.
        assertEquals(Gallery.PICTURE, image.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(stored.size() > 0);

        // a page shares its own text through web_tools.setShare
        bridge(w).setShare("留言", "內容一則");
        assertEquals("留言", ShadowToast.getTextOfLatestToast());
        Intent page = nextChooser();
        assertEquals("text/plain", page.getType());
        assertEquals("內容一則", page.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A media store that takes each picture as PICTURE once accepting (its bytes go to the stream the test registers). */
    public static class Gallery extends ContentProvider {
        /**
         * The only URI insert ever returns, and the one the test registers an output stream for.
         */
        static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");
        /**
         * Static so the test can flip it between shares without reaching the provider instance.
         */
        static boolean accepting;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return "image/jpeg"; }
        /**
         * Returning null is how a failed media-store insert looks to the caller, which is what
         * sends sharing down the text path.
         */
        @Override public Uri insert(Uri u, ContentValues v) { return accepting ? PICTURE : null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        /**
         * Reports one row updated, so an update after insert counts as succeeded.
         */
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 1; }
    }

    @Test
    public void forumPostReachesTheForum() throws Exception {
        String code = "697748d25d895a30e42e63ae5d83dbde";
        // A fixed ANDROID_ID gives the activity a known device id.
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        webview guest = open(new Intent(ctx, webview.class).putExtra("btnOn", "forum"));
        assertEquals(ctx.getString(R.string.api_forum_url), shadowOf(guest.webView).getLastLoadedUrl());
        // Without member preferences the forum cannot be posted to: a toast appears and the member
        // screen is started.
        guest.btn_forum_start.performClick();
        assertEquals("需登入會員才可留言", ShadowToast.getTextOfLatestToast());
        assertEquals(member.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        // Storing a check code turns the visitor into a member; the forum URL then carries it as a
        // query parameter.
        ctx.getSharedPreferences("invoice.cof.tw_preferences", 0).edit().putString("member_cname", "測試會員")
                .putString("member_check_code", code).putString("member_email", "tester@example.com").commit();
        webview w = open(new Intent(ctx, webview.class).putExtra("btnOn", "forum"));
        assertEquals(ctx.getString(R.string.api_forum_url) + "?member_check_code=" + code, shadowOf(w.webView).getLastLoadedUrl());
        w.btn_forum_start.performClick();
        assertTrue(w.postDialog.isShowing());
        EditText cname = w.formView.findViewById(R.id.edt_cname);
        assertEquals("測試會員", cname.getText().toString());
        // An empty nickname is rejected before anything is sent.
        cname.setText("");
        w.formView.findViewById(R.id.btn_submit).performClick();
        assertEquals("暱稱 未填!", ShadowToast.getTextOfLatestToast());
        cname.setText("小明");
        // The second submit button checks the content too.
        w.formView.findViewById(R.id.btn_submit2).performClick();
        assertEquals("內容 未填!", ShadowToast.getTextOfLatestToast());
        // nanoTime makes the text unique, so only this post can match the server page.
        String content = "留言測試" + System.nanoTime();
        ((EditText) w.formView.findViewById(R.id.edt_content)).setText(content);
        w.formView.findViewById(R.id.btn_submit).performClick();
        // A valid submit closes the dialog; the post then reaches the server and appears on the
        // forum page.
        assertFalse(w.postDialog.isShowing());
        LaunchApp.settle(1500);
        assertTrue(TestServer.get(ctx.getString(R.string.api_forum_url)).contains(content));
    }

    @Test
    public void comingBackKeepsThePageTheUserWentTo() throws Exception {
        ActivityController<webview> c = Robolectric.buildActivity(webview.class,
                new Intent(ctx, webview.class).putExtra("btnOn", "forum")).setup();
        webview w = c.get();
        String topic = ctx.getString(R.string.api_forum_url) + "?id=1";
        w.webView.loadUrl(topic); // a link in the forum
        // A full stop and restart must not reload the start URL over the link the user followed.
        c.pause().stop().restart().start().resume();
        assertEquals(topic, shadowOf(w.webView).getLastLoadedUrl());
    }

    @Test
    public void browserGoesBackHomeAndRefreshes() throws Exception {
        webview w = open(new Intent(ctx, webview.class));
        ShadowWebView web = shadowOf(w.webView);
        assertEquals(ctx.getString(R.string.d_url), web.getLastLoadedUrl());
        // History entries are pushed by hand, giving canGoBack two pages to go between.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        w.findViewById(R.id.btn_other).performClick();
        assertEquals(w.currentUrl, web.getLastLoadedUrl());
        web.pushEntryToHistory(web.getLastLoadedUrl());
        assertTrue(w.webView.canGoBack());
        // Back with history goes back in the WebView instead of leaving the activity, so the
        // earlier page d_url is current again.
        w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(ctx.getString(R.string.d_url), w.webView.getUrl());
        w.findViewById(R.id.btn_refresh).performClick();
        assertEquals(ctx.getString(R.string.d_url), web.getLastLoadedUrl());
        w.findViewById(R.id.btn_home).performClick();
        // Home starts invoice_2 and finishes this activity.
        assertEquals(invoice_2.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        assertTrue(w.isFinishing());

        // an outside page opened from a notification goes to the browser; the app shows d_url
        webview n = open(new Intent(ctx, webview.class).putExtra("url", "https://localhost:8443/d?x=1").putExtra("url_chrome", "1"));
        assertEquals(ctx.getString(R.string.d_url), shadowOf(n.webView).getLastLoadedUrl());
        Intent view = shadowOf(n).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://localhost:8443/d?x=1", view.getDataString());
    }

    @Test
    public void bridgeAnswersThePage() throws Exception {
        webview w = open(new Intent(ctx, webview.class).putExtra("url", PAGE));
        JsObject js = bridge(w);
        assertEquals(InvoiceApp.versionName, js.get_app_ver());
        assertEquals(Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID), js.get_device_id());
        assertEquals("", js.getMemberChecksum());
        ctx.getSharedPreferences("invoice.cof.tw_preferences", 0).edit().putString("member_check_code", "abc").commit();
        assertEquals("abc", js.getMemberChecksum());
        js.logout();
        assertEquals("", js.getMemberChecksum());
        assertNull(ctx.getSharedPreferences("invoice.cof.tw_preferences", 0).getString("member_check_code", null));
        assertTrue(js.delFavoriteAll());
    }

    @Test
    public void postedMessageKeepsItsPorts() throws Exception {
        WebMessageCompat[] got = new WebMessageCompat[1];
        // The WebMessageListener is wrapped together with 0; the test drives the wrapper the way
        // the WebView would, through InvocationHandler objects instead of real messages.
        MultiRoleWrapper listener = new MultiRoleWrapper(
                (WebViewCompat.WebMessageListener) (view, message, origin, mainFrame, reply) -> got[0] = message, 0);
        InvocationHandler port = (proxy, method, args) -> null;
        // The payload answers getType with 0 and every other call with "hi".
        InvocationHandler payload = (proxy, method, args) -> method.getName().equals("getType") ? (Object) 0 : "hi";
        // The message hands back one port from getPorts and the payload handler from
        // getMessagePayload.
        InvocationHandler message = (proxy, method, args) -> method.getName().equals("getPorts")
                ? new InvocationHandler[] {port} : method.getName().equals("getMessagePayload") ? payload : "hi";
        JavaScriptReplyProxy replyProxy = new JavaScriptReplyProxy() {
            @Override public void postMessage(String text) { }
            @Override public void postMessage(byte[] bytes) { }
        };
        listener.onPostMessage(null, message, Uri.parse("https://localhost:8443"), true, (proxy, method, args) -> replyProxy);
        // The listener must receive both the data and the single port, so nothing is lost while
        // the wrapper converts the message.
        assertEquals("hi", got[0].getData());
        assertEquals(1, got[0].getPorts().length);
    }
}
