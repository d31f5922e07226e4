/*
 * Home-screen widget provider that shows the saved carrier card number and, when that number
 * passes an eight-character check, its Code 39 barcode. For each widget id, onUpdate records the
 * id in shared preferences as widget_id. It then builds two tap actions: one opens carrier_first,
 * the other sends an update broadcast back to this provider for just that id. Finally it picks a
 * layout by API level and draws either the barcode and number or a default image and prompt. That
 * broadcast passes through AppWidgetProvider.onReceive back into onUpdate, so tapping the icon
 * redraws the widget; onDeleted, onDisabled and onEnabled only log.
 */
package invoice.cof.tw;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class MyWidget extends AppWidgetProvider {
    /**
     * This is used only as data on the config and update intents. Intents that differ in data are
     * not equal, so each widget id gets its own PendingIntent despite request code 0.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://invoice.cof.tw.mywidget");

    /**
     * Context from the current onUpdate call, set inside the loop and used for preferences,
     * intents and resources.
     */
    public Context context;

    /**
     * Views for the widget being drawn in the current loop pass, replaced each pass before
     * updateAppWidget sends them.
     */
    public RemoteViews views;

    @Override
    public final void onDeleted(Context context, int[] ids) {
        Log.v("MyWidget", "onDeleted");
    }

    @Override
    public final void onDisabled(Context context) {
        Log.v("MyWidget", "onDeleted");
    }

    @Override
    public final void onEnabled(Context context) {
        Log.v("MyWidget", "onEnabled");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches ACTION_APPWIDGET_UPDATE, including the broadcast from an
        // img_icon tap, to onUpdate.
        super.onReceive(context, intent);
        Log.v("MyWidget", "onReceive:"+intent.getAction());

    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        final int N = appWidgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            Log.d("MyWidget", "onUpdate id:"+appWidgetId);
            this.context = context;

            SharedPreferences pref = context.getSharedPreferences("invoice.cof.tw_preferences",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            // With several ids each pass overwrites widget_id, so after onUpdate with ids {3, 7}
            // the stored value is 7. The carrier activity's updateWidget reads a widget_id key.
            editor.putInt("widget_id", appWidgetId);
            // commit writes synchronously, so the id is saved before the views are pushed.
            editor.commit();
            // Create an Intent to launch carrier_first
            Intent configIntent = new Intent(this.context, carrier_first.class);
            configIntent.setData(ContentUris.withAppendedId(CONTENT_URI, appWidgetId));

            Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                    ContentUris.withAppendedId(CONTENT_URI, appWidgetId), this.context, MyWidget.class);
            // Passing only this id makes the resulting onUpdate redraw just this widget.
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {appWidgetId});

            PendingIntent configPendingIntent;
            PendingIntent updatePendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                configPendingIntent = PendingIntent.getActivity(context, 0, configIntent,
                        PendingIntent.FLAG_IMMUTABLE);
                updatePendingIntent = PendingIntent.getBroadcast(this.context, 0, updateIntent,
                        PendingIntent.FLAG_IMMUTABLE);
            } else {
                configPendingIntent = PendingIntent.getActivity(context, 0, configIntent,
                        PendingIntent.FLAG_IMMUTABLE);
                // Below API 31, FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
                // PendingIntent, and no mutability flag is required.
                updatePendingIntent = PendingIntent.getBroadcast(this.context, 0, updateIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // API 33 and up use the widget_sdk33 layout; both layouts get the same two click
            // targets.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                views = new RemoteViews(context.getPackageName(),
                        R.layout.widget_sdk33);
                views.setOnClickPendingIntent(R.id.img_carrier, configPendingIntent);
                views.setOnClickPendingIntent(R.id.img_icon, updatePendingIntent);

            } else {
                views = new RemoteViews(context.getPackageName(),
                        R.layout.widget);
                views.setOnClickPendingIntent(R.id.img_carrier, configPendingIntent);
                views.setOnClickPendingIntent(R.id.img_icon, updatePendingIntent);
            }


            Log.v("MyWidget", "updateAppWidget");

            pref = this.context.getSharedPreferences("invoice.cof.tw_preferences",
                    Context.MODE_PRIVATE);
            editor = pref.edit();

            if (!pref.getString("cardNo", "").isEmpty()) {
                String barcodeContents = pref.getString("cardNo", "");
                boolean canBarcode = true;

                // The barcode is drawn only for exactly eight characters, each taken from
                // capitals, digits and / . - +. For example "/AB12.-+" passes, "/ab12345" fails on
                // the lowercase letters, and a seven-character value is never checked.
                if (barcodeContents.length() == 8) {
                    for (int j = 0; j < barcodeContents.length(); j++) {
                        boolean isAllowed=false;
                        for (int k = 0; k < "ABCDEFGHIJKLMNOPQRSTUVWXYZ/0123456789.-+"
                                .length(); k++){
                            if (barcodeContents.charAt(j) == "ABCDEFGHIJKLMNOPQRSTUVWXYZ/0123456789.-+".charAt(k)) {
                                isAllowed=true;
                            }
                        }
                        if (!isAllowed) {
                            canBarcode = false;
                            break;
                        }
                    }

                    if (canBarcode) {
                        int width;
                        int height;
                        // getDimension returns pixels as a float, and the cast truncates, e.g.
                        // 300.75 becomes 300.
                        width = (int)this.context.getResources().getDimension(R.dimen.carrier_w_sdk33);
                        height = (int)this.context.getResources().getDimension(R.dimen.carrier_h_sdk33);
                        Bitmap bitmap = null;
                        Map<EncodeHintType, Object> hintsMap = new EnumMap<>(EncodeHintType.class);
                        hintsMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();

                        try {
                            hintsMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
                            // Encodes the stored string as Code 39 at the dimen size; the matrix
                            // is then copied pixel by pixel, true as black and false as white.
                            BitMatrix bitMatrix = multiFormatWriter.encode(pref.getString("cardNo", ""),
                                    BarcodeFormat.CODE_39, width, height, hintsMap);

                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                            // 逐行尋訪Y、X座標
                            for (int y = 0; y < height; y++) {
                                for (int x = 0; x < width; x++) {
                                    // 取出BitMatrix對應位置，若為true則為黑色，false則白色
                                    bitmap.setPixel(x, y,
                                            bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                }
                            }
                            views.setImageViewBitmap(R.id.img_carrier, bitmap);

                        } catch (WriterException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The number is shown whether or not the barcode was drawn.
                views.setTextViewText(R.id.TextView01, pref.getString("cardNo", ""));

            } else {
                views.setImageViewResource(R.id.img_carrier,
                        R.drawable.img_wiget_def);
                views.setTextViewText(R.id.TextView01, context.getString(R.string.widget_init));
            }
            // Each updateAppWidget call replaces the widget's whole view set with these views.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
