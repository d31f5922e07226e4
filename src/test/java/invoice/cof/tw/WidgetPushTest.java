/*
 * Creates the home-screen widget through Robolectric's AppWidgetManager shadow and delivers push
 * messages to MyFirebaseMessagingService, then checks the views, notifications and activities that
 * follow. Both flows go through the app's preferences: the widget reads cardNo and stores its own
 * id under widget_id. The notification's content intent is rebuilt into the activity it would
 * open. Static InvoiceApp.dataLoaded is set before some launches to check that the opened activity
 * handles a leftover flag.
 */
package invoice.cof.tw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import unnamed.InvoiceApp;

/** Home-screen widget with the carrier barcode (J20) and push messages opening a page (J25). */
@RunWith(RobolectricTestRunner.class)
public class WidgetPushTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * A null cardNo leaves the preferences alone, which in a fresh test means no card number is
     * stored.
     */
    private View widget(String cardNo) {
        if (cardNo != null) {
            ctx.getSharedPreferences("invoice.cof.tw_preferences", 0).edit().putString("cardNo", cardNo).commit();
        }
        ShadowAppWidgetManager awm = shadowOf(AppWidgetManager.getInstance(ctx));
        // Creating the widget triggers the provider's update; the assert proves the provider saved
        // the new id, which the refresh test reads back.
        int id = awm.createWidget(MyWidget.class, R.layout.widget_sdk33);
        assertEquals(id, ctx.getSharedPreferences("invoice.cof.tw_preferences", 0).getInt("widget_id", -1));
        return awm.getViewFor(id);
    }

    @Test
    public void widgetShowsCarrierBarcodeAndTapOpensCarrier() throws Exception {
        View v = widget("/ABC1234");
        assertEquals("/ABC1234", ((TextView) v.findViewById(R.id.TextView01)).getText().toString());
        ImageView img = v.findViewById(R.id.img_carrier);
        // A drawable not made from the default resource means a barcode bitmap was drawn.
        assertTrue(shadowOf(img.getDrawable()).getCreatedFromResId() != R.drawable.img_wiget_def);
        // The barcode is scaled to the width set by carrier_w_sdk33.
        assertEquals((int) ctx.getResources().getDimension(R.dimen.carrier_w_sdk33),
                ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());

        img.performClick();
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(carrier_first.class.getName(), first.getComponent().getClassName());
        // Set beforehand so the assert below proves carrier_first clears it.
        InvoiceApp.dataLoaded = true;
        carrier_first cf = Robolectric.buildActivity(carrier_first.class, first).setup().get();
        assertEquals(false, InvoiceApp.dataLoaded);
        // carrier_first only passes through: it finishes and starts carrier.
        assertTrue(cf.isFinishing());
        Intent next = shadowOf(cf).getNextStartedActivity();
        assertEquals(carrier.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refreshIconRedrawsTheWidget() throws Exception {
        View v = widget("/ABC1234");
        // Only the stored card number changes; the tap must make the widget read it again.
        ctx.getSharedPreferences("invoice.cof.tw_preferences", 0).edit().putString("cardNo", "/XYZ5678").commit();
        v.findViewById(R.id.img_icon).performClick();
        LaunchApp.settle(100);
        int id = ctx.getSharedPreferences("invoice.cof.tw_preferences", 0).getInt("widget_id", -1);
        // The view is fetched again because the update replaces the earlier views.
        v = shadowOf(AppWidgetManager.getInstance(ctx)).getViewFor(id);
        assertEquals("/XYZ5678", ((TextView) v.findViewById(R.id.TextView01)).getText().toString());
    }

    @Test
    public void widgetWithoutValidCardShowsTextOrDefaultImage() throws Exception {
        View v = widget(null);
        assertEquals(ctx.getString(R.string.widget_init), ((TextView) v.findViewById(R.id.TextView01)).getText().toString());
        ImageView img = v.findViewById(R.id.img_carrier);
        assertEquals(R.drawable.img_wiget_def, shadowOf(img.getDrawable()).getCreatedFromResId());
        // lower-case letters are not Code 39 characters: the number is shown, no barcode drawn
        v = widget("/abc1234");
        assertEquals("/abc1234", ((TextView) v.findViewById(R.id.TextView01)).getText().toString());
        assertEquals(R.drawable.img_wiget_def, shadowOf(((ImageView) v.findViewById(R.id.img_carrier)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Notifications are read back under id 0, so the result is null when the message posted
     * nothing.
     */
    private Notification push(Intent message) {
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(0);
    }

    @Test
    public void pushWithUrlPostsNotificationOpeningThatPage() throws Exception {
        String url = "https://localhost:8443/d";
        Notification n = push(new Intent().putExtra("gcm.notification.title", "新號碼")
                .putExtra("gcm.notification.body", "開獎了").putExtra("url", url));
        assertNotNull(n);
        assertEquals("新號碼", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(ctx.getString(R.string.default_notification_channel_id), n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(webview.class.getName(), tap.getComponent().getClassName());
        // The activity must still open and load the url instead of finishing at once.
        InvoiceApp.dataLoaded = true; // the user had left with a double back press
        webview w = Robolectric.buildActivity(webview.class, tap).setup().get();
        LaunchApp.settle(300);
        assertEquals(false, w.isFinishing());
        assertEquals(url, shadowOf(w.webView).getLastLoadedUrl());
    }

    @Test
    public void laterPushOpensItsOwnPage() throws Exception {
        push(new Intent().putExtra("gcm.notification.body", "a").putExtra("url", "https://localhost:8443/d?x=1"));
        Notification n = push(new Intent().putExtra("gcm.notification.body", "b").putExtra("url", "https://localhost:8443/d?x=2"));
        // Both pushes post under id 0; the second tap must carry its own url, not the extras of
        // the first.
        assertEquals("https://localhost:8443/d?x=2", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("url"));
    }

    @Test
    public void pushChromeFlagAndBackgroundMessage() throws Exception {
        String url = "https://localhost:8443/d?x=1";
        // url_chrome=1: the page opens in the browser, webview itself shows d_url
        Notification n = push(new Intent().putExtra("gcm.notification.body", "b").putExtra("url", url).putExtra("url_chrome", "1"));
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        webview w = Robolectric.buildActivity(webview.class, tap).setup().get();
        Intent browser = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        // d_url is what the app shows while the url itself goes to the browser.
        assertEquals(ctx.getString(R.string.d_url), w.currentUrl);
        // a data-only message posts nothing
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        assertNull(push(new Intent().putExtra("url", url)));
        // a background message reaches the launcher screen as extras: it forwards them to webview
        get_invoice g = Robolectric.buildActivity(get_invoice.class, new Intent().putExtra("url", url)).setup().get();
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals(webview.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
        assertTrue(g.isFinishing());
    }
}
