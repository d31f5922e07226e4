/*
 * Runs the whole app as a scripted session: launch() starts the launcher activity, then acts on
 * each step against the top screen, lets time pass and calls update(). update() brings the
 * activity stack in line with what the app started or finished and prints the top screen through
 * dump(). The fields stack, current, forResult and requests are shared: start() pushes a
 * controller and pairs it with a pending for-result request, and update() pops finished screens
 * and hands their result to the caller. pass() feeds camera frames to scanners on the current
 * screen, and the counters toasts, notifications and widgetId remember what was already printed or
 * placed.
 */
package invoice.cof.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app as a launcher would (the MAIN/LAUNCHER activity of the manifest) on Robolectric,
 * prints every screen it shows, and walks on with the steps given in -Dsteps, separated by ';' (the README's step
 * table lists them). It stands for the phone and its user: a back stack of activities (the one on top resumed, a
 * finished one gives its result to the one below), popup menus, list rows, Google's account picker, the home-screen
 * widget, push messages, sharing from another app, and a back camera that shows the image of the "camera" step to
 * the zxing scanners (Robolectric's camera; e_invoiceKotlin's CameraX gets it from stubs/stubs/camera).
 * The stand-in server (stubs/) is started first on localhost:8443 unless -Dserver=off.
 * Its name matches none of Surefire's default includes, so a plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Bottom to top; the last controller is the screen on top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * For-result requests the app has made that no started screen or sign-in step has answered
     * yet.
     */
    private final List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
    /**
     * Maps a started screen to the request intent whose result it gives back when it finishes.
     */
    private final java.util.Map<Activity, Intent> requests = new java.util.HashMap<>();
    /**
     * The resumed top activity; null once the stack is empty.
     */
    private Activity current;
    /**
     * Toasts already printed, so dump shows a toast only once.
     */
    private int toasts;
    /**
     * Zero until the first widget step places the widget.
     */
    private int widgetId;
    /**
     * Notifications already printed by push.
     */
    private int notifications;
    /**
     * When the last camera frame was given, in wall-clock milliseconds.
     */
    private long lastFrame;

    @Test
    public void launch() throws Exception {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // Android's clock (Time.setToNow) at today, not 1970
        Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "5d2e8f3a91c04b67"); // a phone's id
        // Registers one back-facing camera with id 0 so the scanners can open it.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        addChatApp(ctx);
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(200, 0)); // it plays any sound
        if (!"off".equals(System.getProperty("server"))) {
            TestServer.start();
        }
        start(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        update();
        // An empty step, such as after a trailing ';', is skipped. Each step is a verb and an
        // optional argument: for "type edt 123", the view is edt and the text is 123.
        for (String step : System.getProperty("steps", "").split(";")) {
            String[] w = step.trim().split(" ", 2);
            String arg = w.length > 1 ? w[1].trim() : "";
            if (w[0].isEmpty()) continue;
            if (current == null) throw new IllegalStateException("no screen left for: " + step);
            switch (w[0]) {
                case "click": for (View v : views(arg)) click(v, false); break;
                case "longclick": for (View v : views(arg)) click(v, true); break;
                case "type": String[] t = arg.split(" ", 2); ((TextView) views(t[0]).get(0)).setText(t.length > 1 ? t[1] : ""); break;
                // The argument is an AlertDialog button constant, for example -1 for
                // BUTTON_POSITIVE or -2 for BUTTON_NEGATIVE.
                case "dialog": ((AlertDialog) dialog()).getButton(Integer.parseInt(arg)).performClick(); break;
                // Back closes the topmost thing first: an open popup, then a dialog of this
                // screen, else the screen gets the key.
                case "back": if (popup() != null) {
                        popup().dismiss();
                    } else if (dialog() != null) {
                        dialog().onBackPressed();
                    } else {
                        current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                        current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    }
                    break;
                case "wait": pass(Long.parseLong(arg)); break;
                case "grant": shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(arg); break;
                // Only sets the image path; frame() decodes it on each later frame, so a new path
                // takes effect at the next frame.
                case "camera": System.setProperty("standin.camera", arg); break;
                case "signin": signIn(arg); break;
                case "widget": widget(arg); break;
                case "push": push(arg); break;
                case "notification": List<Notification> all = notificationManager().getAllNotifications();
                    // Opens the newest notification by sending its content PendingIntent, as a tap
                    // would.
                    all.get(all.size() - 1).contentIntent.send(); break;
                case "share": Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(ctx.getPackageName());
                    if (!arg.isEmpty()) share.putExtra(Intent.EXTRA_TEXT, arg);
                    // The text share is resolved to this app's own activity for ACTION_SEND
                    // text/plain and started like any screen.
                    share.setClassName(ctx, ctx.getPackageManager().resolveActivity(share, 0).activityInfo.name);
                    start(share); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            // Every step is followed by 300 ms of app time before the stack is checked and
            // printed.
            pass(300);
            System.out.println("=== after: " + step.trim());
            update();
        }
    }

    /** Brings up each app screen started since, drops the finished ones (their result goes to the screen below), prints the top one. */
    private void update() throws Exception {
        // Repeats until a pass changes nothing, since a started screen may start another and a
        // finished one may uncover a screen that finishes in turn.
        boolean changed = true;
        while (changed) {
            changed = false;
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; changed = true) {
                // The current screen's for-result requests are collected before start() runs, so
                // start() can pair the new screen with the request that opened it.
                for (ShadowActivity.IntentForResult r; current != null
                        && (r = shadowOf(current).getNextStartedActivityForResult()) != null; ) forResult.add(r);
                // Only this package's components are built; intents to other apps are only
                // printed.
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(ctx.getPackageName())) {
                    start(next);
                } else {
                    System.out.println("  (intent to another app: " + describe(next) + ")");
                }
            }
            List<Runnable> results = new ArrayList<>();
            // Walks top down so removing an entry leaves the lower indexes valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                Activity a = c.get();
                if (!a.isFinishing()) continue;
                System.out.println("=== finished: " + a.getClass().getName());
                stack.remove(i);
                changed = true;
                (a == current ? c.pause().stop() : c).destroy();
                Intent request = requests.remove(a);
                // The bottom screen has no caller; a result is kept back and delivered after the
                // caller is restarted but before it resumes, the order Android uses for
                // onActivityResult.
                if (request != null && i > 0) {
                    Activity caller = stack.get(i - 1).get();
                    results.add(() -> shadowOf(caller).receiveResult(request, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent()));
                }
            }
            if (stack.isEmpty()) {
                System.out.println("=== the app has no screen left");
                // With no screen left, launch() throws on the next step.
                current = null;
                return;
            }
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            // The top changed, so the screen now on top must come back from stopped.
            boolean uncovered = top.get() != current;
            if (uncovered) {
                // A popup belongs to the screen that was on top before, so it is closed.
                if (popup() != null) popup().dismiss();
                top.restart();
            }
            results.forEach(Runnable::run);
            if (uncovered) {
                top.resume();
                current = top.get();
                pass(300);
            }
        }
        dump();
    }

    /** The phone's chat app, which takes a shared picture. */
    static void addChatApp(Context ctx) {
        // A resolver entry from an outside package, so an image share resolves to another app and
        // update() prints it instead of starting it.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "Share";
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), chat);
    }

    /** Opens an app screen on top of the stack, the one below it paused and stopped. */
    private void start(Intent intent) throws Exception {
        // A popup of the screen below is closed, and that screen is paused and stopped, before the
        // new one opens.
        if (popup() != null) popup().dismiss();
        if (current != null) stack.get(stack.size() - 1).pause().stop();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        for (ShadowActivity.IntentForResult r : forResult) {
            // filterEquals compares action, data, type, class and categories but not extras; the
            // break right after removing a request keeps the loop from iterating a changed list,
            // and each request is answered once.
            if (r.intent.filterEquals(intent)) {
                requests.put(c.get(), r.intent);
                forResult.remove(r);
                break;
            }
        }
        stack.add(c);
        current = c.get();
        c.setup();
        System.out.println("=== screen: " + cls.getName());
        pass(300);
    }

    /** Lets the app run for about ms; every half second the zxing scanners on screen get a camera frame. */
    private void pass(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            settle(20);
            // Scanners get a frame at most every 500 ms of wall-clock time.
            if (current != null && System.currentTimeMillis() - lastFrame > 500) {
                lastFrame = System.currentTimeMillis();
                List<View> previews = new ArrayList<>();
                find(current.getWindow().getDecorView(), v -> v instanceof CameraPreview, previews);
                for (View p : previews) frame((CameraPreview) p);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the app run for about ms: background threads in real time, the main looper's clock along with them. */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // The do-while makes at least one 20 ms step even when ms is 0; each real 20 ms sleep is
        // matched by 20 ms on the looper's clock, so delayed messages fire in step with background
        // threads.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
    }

    /**
     * The back camera as the zxing scanner opened it (Robolectric's camera): its preview surface is ready once the
     * view is laid out, and it hands the scanner a frame of the "camera" image, grey on white, at the preview size.
     */
    private static void frame(CameraPreview preview) throws Exception {
        CameraInstance instance = preview.getCameraInstance();
        // Nothing happens until the scanner has an open camera.
        if (instance == null || !instance.isOpen()) return;
        // getCameraManager is reached by reflection, and setAccessible lets the call go through
        // whatever its access.
        java.lang.reflect.Method manager = CameraInstance.class.getDeclaredMethod("getCameraManager");
        manager.setAccessible(true);
        Camera camera = ((CameraManager) manager.invoke(instance)).getCamera();
        if (camera == null) return;
        ShadowCamera shadow = shadowOf(camera);
        // Before preview starts, the laid-out surface is reported ready so the scanner can start
        // it; the frame itself comes on a later call.
        if (!shadow.isPreviewing()) {
            for (int i = 0; i < preview.getChildCount(); i++) {
                View s = preview.getChildAt(i);
                if (s instanceof SurfaceView && s.getWidth() > 0) {
                    ((ShadowSurfaceView) Shadow.extract(s)).getFakeSurfaceHolder().emitSurfaceChanged(0, s.getWidth(), s.getHeight());
                } else if (s instanceof TextureView && s.getWidth() > 0 && ((TextureView) s).getSurfaceTexture() == null) {
                    SurfaceTexture texture = new SurfaceTexture(0);
                    ((TextureView) s).setSurfaceTexture(texture);
                    ((TextureView) s).getSurfaceTextureListener().onSurfaceTextureAvailable(texture, s.getWidth(), s.getHeight());
                }
            }
            return;
        }
        String path = System.getProperty("standin.camera");
        Bitmap image = path == null ? null : BitmapFactory.decodeFile(path);
        android.graphics.Rect frame = preview.getPreviewFramingRect();
        if (image == null || frame == null) return;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // NV21 holds a w×h luma plane followed by a half-size interleaved chroma plane; for
        // 640×480 that is 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        java.util.Arrays.fill(nv21, 0, w * h, (byte) 255);
        // Luma 255 is white, and chroma 128 carries no colour, so only the luma written below
        // shows.
        java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        // The image is shrunk to fit the framing rectangle but never enlarged; an 800-pixel-wide
        // image in a 400-pixel frame gets scale 0.5.
        float scale = Math.min(1, Math.min((float) frame.width() / image.getWidth(), (float) frame.height() / image.getHeight()));
        int iw = (int) (image.getWidth() * scale), ih = (int) (image.getHeight() * scale);
        for (int y = 0; y < ih; y++) {
            for (int x = 0; x < iw; x++) {
                // Nearest-neighbour sampling: each output pixel reads the source pixel at x/scale,
                // y/scale.
                int p = image.getPixel((int) (x / scale), (int) (y / scale));
                // The image is centred on the framing rectangle, and luma uses the
                // 0.299/0.587/0.114 weights; pure red 255 gives 255·299/1000 = 76.
                nv21[(frame.centerY() - ih / 2 + y) * w + frame.centerX() - iw / 2 + x] =
                        (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
            }
        }
        shadow.invokePreviewCallback(nv21);
    }

    /** Google's account picker answers the pending sign-in request: with that account, or cancelled. */
    private void signIn(String email) {
        for (ShadowActivity.IntentForResult r : forResult) {
            // Only a request with the sign-in action is answered; the first one found is removed
            // and the method returns at once.
            if (!"com.google.android.gms.auth.GOOGLE_SIGN_IN".equals(r.intent.getAction())) continue;
            forResult.remove(r);
            Intent account = null;
            if (!email.isEmpty()) {
                // The claims carry the email and, as audience, the server client id the request
                // asked with; the token has the three dot-separated parts of a JWT, with a
                // URL-safe unpadded Base64 payload.
                String claims = "{\"email\":\"" + email + "\",\"aud\":\"" + r.intent.getStringExtra("googlesignin.server_client_id") + "\"}";
                account = new Intent().putExtra("googlesignin.email", email).putExtra("googlesignin.id_token",
                        "picker." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".sig");
            }
            // An empty argument answers RESULT_CANCELED with no data.
            shadowOf(current).receiveResult(r.intent, account == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, account);
            return;
        }
        throw new IllegalStateException("no sign-in request is open");
    }

    /** Places MyWidget on the home screen with the layout its widget info names (later: updates it), taps a view of it. */
    private void widget(String id) throws Exception {
        AppWidgetManager awm = AppWidgetManager.getInstance(ctx);
        // The first widget step creates the widget from the initialLayout of widget_info; a later
        // step with no id sends an update broadcast for that widget instead.
        if (widgetId == 0) {
            XmlResourceParser info = ctx.getResources().getXml(R.xml.widget_info);
            // Skips to the first start tag, the root element that holds the widget attributes.
            while (info.next() != XmlResourceParser.START_TAG) { }
            widgetId = shadowOf(awm).createWidget(MyWidget.class,
                    info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
        } else if (id.isEmpty()) {
            ctx.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(ctx, MyWidget.class)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
            // Gives the receiver's work time to update the widget's views.
            settle(100);
        }
        View home = shadowOf(awm).getViewFor(widgetId);
        System.out.println("--- widget");
        dump(home, 1);
        // With an id, the first visible view of the widget with that id name is clicked; none
        // found throws.
        if (!id.isEmpty()) {
            List<View> found = new ArrayList<>();
            find(home, v -> id.equals(idName(v)), found);
            found.get(0).performClick();
        }
    }

    /** FCM delivers a message (KEY=VALUE&KEY=VALUE…) to the app's messaging service; each notification posted is printed. */
    private void push(String message) throws Exception {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        for (String pair : message.split("&")) {
            // The limit of 2 keeps any further '=' in the value; for "title=Hi&url=a=b", url is
            // "a=b", and a key without '=' gets an empty value.
            String[] kv = pair.split("=", 2);
            intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        // One create, start and destroy cycle is one message delivery to the service.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1).destroy();
        settle(100);
        List<Notification> all = notificationManager().getAllNotifications();
        // Only notifications beyond the count already printed are shown; min keeps the start in
        // range if fewer exist now.
        for (Notification n : all.subList(Math.min(notifications, all.size()), all.size())) {
            System.out.println("--- notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
                    + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " (channel " + n.getChannelId() + ")");
        }
        notifications = all.size();
    }

    private org.robolectric.shadows.ShadowNotificationManager notificationManager() {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** In the top window (an open popup menu, the open dialog, else the screen): the view with that id name, else the views showing that text. */
    private List<View> views(String idOrText) {
        List<View> found = new ArrayList<>();
        PopupMenu popup = popup();
        if (popup != null) {
            // A visible menu item whose trimmed title matches is clicked through its listener
            // after the popup is dismissed; the empty list returned lets the click loop do nothing
            // more.
            for (int i = 0; i < popup.getMenu().size(); i++) {
                MenuItem item = popup.getMenu().getItem(i);
                if (item.isVisible() && idOrText.equals(String.valueOf(item.getTitle()).trim())) {
                    popup.dismiss();
                    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
                    return found;
                }
            }
        }
        Dialog d = dialog();
        // An open dialog is searched before the screen behind it.
        for (View root : d != null
                ? new View[] {d.getWindow().getDecorView(), current.getWindow().getDecorView()}
                : new View[] {current.getWindow().getDecorView()}) {
            find(root, v -> idOrText.equals(idName(v)), found);
            // An id-name match returns only the first view, but a text match returns every view
            // showing that text.
            if (!found.isEmpty()) return found.subList(0, 1);
            find(root, v -> v instanceof TextView && idOrText.equals(((TextView) v).getText().toString().trim()), found);
            if (!found.isEmpty()) return found;
        }
        throw new IllegalArgumentException("no view #" + idOrText + " nor one showing it");
    }

    /** The open dialog of the screen on top, if any. */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        Context owner = d == null ? null : d.getContext();
        // Unwraps context wrappers, such as the themed one a dialog gets, until the owning
        // activity is reached.
        while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
            owner = ((android.content.ContextWrapper) owner).getBaseContext();
        }
        // A dialog that is still showing but belongs to a screen below is ignored.
        return d != null && d.isShowing() && owner == current ? d : null;
    }

    private static PopupMenu popup() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        return popup != null && shadowOf(popup).isShowing() ? popup : null;
    }

    private static void find(View v, java.util.function.Predicate<View> test, List<View> found) {
        // A view that is not visible is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (test.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), test, found);
        }
    }

    /** A click (or long press) on a view; on a list row's view, on that row as the list would. */
    private static void click(View v, boolean longPress) {
        // Climbs from the view to the direct child of a list, which is the row the list knows a
        // position for.
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                if (!longPress) {
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else if (list.getOnItemLongClickListener() != null) {
                    list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
                }
                return;
            }
        }
        if (longPress) v.performLongClick(); else v.performClick();
    }

    private static String idName(View v) {
        try {
            // Ids above 0xffffff are resource ids; generated view ids stay below that and have no
            // entry name, and a failed lookup gives "".
            return v.getId() > 0xffffff ? v.getResources().getResourceEntryName(v.getId()) : "";
        } catch (RuntimeException noName) {
            return "";
        }
    }

    /** An intent as another app gets it; a chooser's inner intent too. */
    private static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(intent.toString());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) sb.append(' ').append(key).append('=').append(intent.getExtras().get(key));
        }
        // A chooser's wrapped intent is described too, with its type and data.
        Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return inner == null ? sb.toString() : sb + "\n    chooser of: " + describe(inner) + " type " + inner.getType() + " data " + inner.getData();
    }

    private void dump() {
        System.out.println("--- " + current.getClass().getSimpleName() + " (" + current.getTitle() + ")");
        dump(current.getWindow().getDecorView(), 1);
        if (dialog() != null) {
            System.out.println("--- dialog");
            dump(dialog().getWindow().getDecorView(), 1);
        }
        PopupMenu popup = popup();
        if (popup != null) {
            System.out.println("--- menu");
            for (int i = 0; i < popup.getMenu().size(); i++) {
                if (popup.getMenu().getItem(i).isVisible()) System.out.println("  " + popup.getMenu().getItem(i).getTitle());
            }
        }
        // The latest toast is printed only when the toast count grew since the last dump.
        if (ShadowToast.shownToastCount() > toasts) System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v).isEmpty() ? "" : " #" + idName(v);
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) v).isChecked()) text += " [checked]";
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null && ((ImageView) v).getDrawable().getIntrinsicWidth() > 0) {
            text += " [image " + ((ImageView) v).getDrawable().getIntrinsicWidth() + "x" + ((ImageView) v).getDrawable().getIntrinsicHeight() + "]";
        }
        if (v instanceof WebView) text += " [page " + page((WebView) v) + "]";
        // Views with neither id nor text are not printed, but their children are still walked.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    /** What a WebView shows: its URL (an http page's text, as the page reads) or the data it was given. */
    private static String page(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        // With no URL loaded, the data given with a base URL wins over plain loaded data.
        if (url == null) {
            return shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data
                    : shadowOf(web).getLastLoadData() != null ? shadowOf(web).getLastLoadData().data : "";
        }
        // A non-http URL, such as a file or asset page, is shown as it is.
        if (!url.startsWith("http")) return url;
        try {
            // The page is fetched again, tags are replaced by spaces and whitespace runs are
            // collapsed; text over 300 characters is cut and ends with an ellipsis.
            String text = TestServer.get(url).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            return url + ": " + (text.length() > 300 ? text.substring(0, 300) + "…" : text);
        } catch (Exception e) {
            // A failed fetch shows the URL with the exception in place of the text.
            return url + " (" + e + ")";
        }
    }
}
