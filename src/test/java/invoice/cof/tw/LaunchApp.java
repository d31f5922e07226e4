package invoice.cof.tw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app as a launcher would (the MAIN/LAUNCHER activity of the manifest) on Robolectric,
 * prints every screen it shows, and walks on with the steps given in -Dsteps, separated by ';':
 * "click ID" (or, where no view has that id, every view showing that text, e.g. "click 已閱讀"), "type ID TEXT", "dialog N" (press dialog button N: -1 positive, -2 negative, -3 neutral),
 * "back", "wait MS", "grant PERMISSION" (e.g. android.permission.CAMERA), "camera FILE" (the image the camera
 * stand-in of stubs/stubs/camera shows from now on). Each activity another one starts is brought up and printed in turn.
 * The stand-in server (stubs/) is started first on localhost:8443 unless -Dserver=off.
 * Its name matches none of Surefire's default includes, so a plain `mvn test` skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private Activity current;
    private android.widget.Toast lastToast;

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // Android's clock (Time.setToNow) at today, not 1970
        if (!"off".equals(System.getProperty("server"))) {
            TestServer.start();
        }
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        show(launch);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            String[] w = step.trim().split(" ", 3);
            if (w[0].isEmpty()) continue;
            switch (w[0]) {
                case "click": for (View v : views(w[1])) v.performClick(); break;
                case "type": ((TextView) view(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                case "dialog": ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Integer.parseInt(w[1])).performClick(); break;
                case "back": current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); break;
                case "wait": settle(Long.parseLong(w[1])); break;
                case "grant": shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(w[1]); break;
                case "camera": System.setProperty("standin.camera", w[1]); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            settle(300);
            System.out.println("=== after: " + step.trim());
            if (!follow()) dump();
        }
    }

    private java.util.List<View> views(String idOrText) {
        java.util.List<View> found = new java.util.ArrayList<>();
        if (current.getResources().getIdentifier(idOrText, "id", current.getPackageName()) != 0) {
            found.add(view(idOrText));
            return found;
        }
        Dialog d = ShadowDialog.getLatestDialog();
        withText(d != null && d.isShowing() ? d.getWindow().getDecorView() : current.getWindow().getDecorView(), idOrText, found);
        if (found.isEmpty()) throw new IllegalArgumentException("no view #" + idOrText + " nor one showing it");
        return found;
    }

    private static void withText(View v, String text, java.util.List<View> found) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withText(((ViewGroup) v).getChildAt(i), text, found);
        }
    }

    private View view(String id) {
        View v = current.findViewById(current.getResources().getIdentifier(id, "id", current.getPackageName()));
        Dialog d = ShadowDialog.getLatestDialog();
        if (v == null && d != null) v = d.findViewById(current.getResources().getIdentifier(id, "id", current.getPackageName()));
        if (v == null) throw new IllegalArgumentException("no view #" + id + " on " + current.getClass().getName());
        return v;
    }

    private void show(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(cls, intent).setup().get();
        settle(300);
        System.out.println("=== screen: " + cls.getName());
        if (!follow()) dump();
    }

    /** Brings up the activity the current one started, if any (an app screen, not another app's). */
    private boolean follow() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(current.getPackageName())) {
            show(next);
            return true;
        }
        if (next != null) System.out.println("  (intent to another app: " + next + ")");
        return false;
    }

    /** Lets the app run for about ms: background threads in real time, the main looper's clock along with them. */
    static void settle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
    }

    private void dump() {
        System.out.println("--- " + current.getClass().getSimpleName() + " (" + current.getTitle() + ")");
        dump(current.getWindow().getDecorView(), 1);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) {
            System.out.println("--- dialog");
            dump(d.getWindow().getDecorView(), 1);
        }
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) System.out.println("--- toast: " + ShadowToast.getTextOfLatestToast());
        lastToast = toast;
    }

    private static void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) v).isChecked()) text += " [checked]";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }
}
