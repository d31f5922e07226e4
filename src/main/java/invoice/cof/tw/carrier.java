/*
 * Activity that shows the user's carrier card number as a Code 39 barcode. It has number and
 * password fields prefilled from the FileSaver preferences, a scan button, an optional adaptive
 * banner, and a checkbox that raises screen brightness while the screen is visible. onCreate
 * inflates the layout, wires clicks to CarrierScreenClickListener and related listeners, and
 * applies the black theme when bg_style is "2". It then calls initCardData to sync data, and draws
 * the barcode when the stored number passes the eight-character check. onStart raises and onPause
 * restores brightness through the isBrightnessModeChanged and brightnessBackup fields, and
 * onKeyDown routes the back key by appState.appTitle.
 */
package invoice.cof.tw;

import android.appwidget.AppWidgetManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import unnamed.CallbackHolder;
import unnamed.CarrierAdListener;
import unnamed.CarrierCheckedListener;
import unnamed.CarrierClickListener;
import unnamed.CarrierScreenClickListener;
import unnamed.CarrierListTabClickListener;
import unnamed.CarrierIndexFragment;
import unnamed.CarrierSyncManager;
import unnamed.CarrierTextWatcher;
import unnamed.CarrierViewHolder;
import unnamed.CoroutineOwner;
import unnamed.FileSaver;
import unnamed.InfoClickListener;
import unnamed.InvoiceApp;
import unnamed.InvoiceHelper;
import unnamed.InvoiceUtils;

public class carrier extends FragmentActivity {

    public final String logTag = "carrier";
    /**
     * Same object as this; handed to CarrierSyncManager alongside activity.
     */
    public final carrier self = this;
    public LinearLayout mainLayout;
    public LinearLayout topLayout;
    public Button carrierButton;
    public Button listButton;
    public InvoiceApp appState;
    public EditText cardNoEdit;
    public EditText passwordEdit;
    public ImageView carrierImage;
    public TextView carrierText;

    public File filesDir;
    public String jpgPath;
    public String myDirJpgPath;

    /**
     * Set to this at the start of onCreate, before any helper is built, and passed as the context
     * to most helpers.
     */
    public carrier activity;
    public View rootView;
    public InvoiceHelper userCounter;

    public String cardNumber;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    public final Handler handler = new Handler();
    public String[] optionsMenuEnames;
    public String[] optionsMenuNames;

    public String downloadPath;

    public AdView adView;



    /**
     * True only after raiseBrightness switched the system mode from automatic to manual;
     * restoreBrightness switches it back and clears it.
     */
    public boolean isBrightnessModeChanged = false;
    /**
     * Brightness read before raiseBrightness set 255; restoreBrightness resets it to 0 after a
     * successful restore.
     */
    public int brightnessBackup = 0;

    /**
     * Fragment shown over the screen; onResume removes it once mainLayout is visible.
     */
    public CarrierIndexFragment fragment = null;

    public FirebaseAnalytics mFirebaseAnalytics;

    public InvoiceUtils tabController;
    public FileSaver preferences;
    public InvoiceUtils layoutSelector;
    public CheckBox lightCheckBox;
    public CarrierViewHolder dialogFragment;


    public final CarrierScreenClickListener clickListener = new CarrierScreenClickListener(this, 2);


    @Override
    public final void onCreate(Bundle icicle) {

        super.onCreate(icicle);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        activity = this;

        // A fresh InvoiceApp for this activity; initApp runs before any appState field is read
        // below.
        appState = new InvoiceApp();
        appState.initApp(activity);
        appState.appName = logTag;
        tabController = new InvoiceUtils(15);

        // onKeyDown compares appTitle with logTag to choose where the back key goes.
        appState.appTitle = logTag;
        userCounter = new InvoiceHelper();
        preferences = new FileSaver(activity);
        layoutSelector = new InvoiceUtils(14);
        rootView = LayoutInflater.from(activity).inflate(R.layout.carrier, null);
        setContentView(rootView);

        LinearLayout layAll = rootView.findViewById(R.id.lay_all);

        topLayout = rootView.findViewById(R.id.lay_top_all);

        LinearLayout layTop = rootView.findViewById(R.id.lay_top);
        mainLayout = rootView.findViewById(R.id.lay_main);
        TextView textView = rootView.findViewById(R.id.txt_other0);

        Button btAbout = rootView.findViewById(R.id.btn_more);

        cardNoEdit = rootView.findViewById(R.id.edt_cardNo);
        Button btScan = rootView.findViewById(R.id.btn_scan);

        passwordEdit = rootView.findViewById(R.id.edt_passwd);

        CheckBox floagCheckBox = rootView.findViewById(R.id.chk_floag);
        lightCheckBox = rootView.findViewById(R.id.chk_light);
        // The brightness checkbox starts checked when appState.adShown is set, and onStart then
        // raises brightness.
        if (appState.adShown) lightCheckBox.setChecked(true);

        Button btLogin = rootView.findViewById(R.id.btn_login);
        Button btLogout = rootView.findViewById(R.id.btn_logout);
        Button btAboutInfo = rootView.findViewById(R.id.btn_about);

        carrierImage = rootView.findViewById(R.id.img_carrier);
        carrierText = findViewById(R.id.txt_carrier);

        SpannableString spanString = new SpannableString("點擊這裡訪問 Google");

        TextView txtOtherClick = rootView.findViewById(R.id.txt_other);

        txtOtherClick.setOnClickListener(new InfoClickListener());

        carrierImage.setOnClickListener(new CarrierScreenClickListener(this, 2));

        if (!preferences.getValue("cardNo").isEmpty()) {
            cardNoEdit.setText(preferences.getValue("cardNo"));

        }

        // The watcher is added after the saved number is filled in, so restoring the text does not
        // reach it.
        cardNoEdit.addTextChangedListener(new CarrierTextWatcher(this, 1));

        if (!preferences.getValue("passwd").isEmpty()) {
            passwordEdit.setText(preferences.getValue("passwd"));
        }

        filesDir = activity.getFilesDir();
        jpgPath = filesDir.getAbsolutePath() + "/carrier.jpg";
        myDirJpgPath = getString(R.string.my_dir) + "carrier.jpg";

        btAbout.setOnClickListener(new CarrierScreenClickListener(this, 3));

        btScan.setOnClickListener(new CarrierScreenClickListener(this, 4));

        btLogin.setOnClickListener(new CarrierScreenClickListener(this, 5));

        btLogout.setOnClickListener(new CarrierScreenClickListener(this, 6));

        btAboutInfo.setOnClickListener(new CarrierScreenClickListener(this, 7));

        lightCheckBox.setOnCheckedChangeListener(new CarrierCheckedListener(this, 2));

        Resources res = getResources();
        int[] menuIds = res.getIntArray(R.array.menu_id);
        String[] menuEnames = res.getStringArray(R.array.menu_ename);
        String[] menuNames = res.getStringArray(R.array.menu_name);
        optionsMenuEnames = res.getStringArray(R.array.options_menu_ename);
        optionsMenuNames = res.getStringArray(R.array.options_menu_name);


        Button btHome = rootView.findViewById(R.id.btn_home);
        carrierButton = rootView.findViewById(R.id.btn_carrier);
        listButton = rootView.findViewById(R.id.btn_list);
        Button listButton2 = rootView.findViewById(R.id.btn_list2);

        btHome.setOnClickListener(new CarrierScreenClickListener(this, 0));

        carrierButton.setOnClickListener(new CarrierScreenClickListener(this, 1));


        listButton2.setOnClickListener(new CarrierListTabClickListener(this, listButton2, 0));
        listButton.setOnClickListener(new CarrierListTabClickListener(this, listButton2, 1));


        SharedPreferences sharedPrefs = activity.getSharedPreferences("invoice.cof.tw_preferences",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();

        // bg_style "2" selects the black theme. setContentView has already run, so setTheme does
        // not restyle the views that exist, and the top bar and list button are recolored by hand.
        if (sharedPrefs.getString("bg_style", "").equals("2")) {
            super.setTheme(R.style.myTheme_black);
            topLayout.setBackgroundColor(getResources().getColor(R.color.black));
            listButton.setBackgroundResource(R.drawable.button_menu_s2);
        }


        // The banner is added only when screenHeightPixels is at least 800.
        if (appState.screenHeightPixels >= 800) {
            appState.adView = this.rootView.findViewById(R.id.lay_ad);
            appState.adView.setGravity(Gravity.RIGHT);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.admob_id_ba_carrier));


            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();

            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Adaptive banners take width in dp: e.g. 1080 px at density 2.75 gives 392 dp after
            // truncation.
            int adWidth = (int) (widthPixels / density);

            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
            adView.setAdSize(adSize);


            // removeAllViews empties the lay_ad container first so only this AdView sits in it.
            appState.adView.removeAllViews();
            appState.adView.addView(adView);


            AdRequest adRequest = new AdRequest.Builder().build();
            try {
                adView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

            adView.setAdListener(new CarrierAdListener(this, 0));

        }


        userCounter.countAndShowRatingDialog(activity, "user_count");


        CallbackHolder callback = new CallbackHolder(activity, 14);
        callback.trackEvent("41012");





        // Starts sync and data loading; nothing in initCardData runs when no card number is
        // stored.
        initCardData();

        if (!preferences.getValue("cardNo").isEmpty()) {
            String barcodeContents = preferences.getValue("cardNo");
            boolean canBarcode = true;

            // Same eight-character check as in MyWidget: every character must be in the allowed
            // set. For example "/XY7.-+9" passes, "/xy7.-+9" does not, and numbers of other
            // lengths get no barcode.
            if (barcodeContents.length() == 8) {
                for (int j = 0; j < barcodeContents.length(); j++) {
                    boolean isAllowed=false;
                    for (int i = 0; i < "ABCDEFGHIJKLMNOPQRSTUVWXYZ/0123456789.-+"
                            .length(); i++) {
                            if (barcodeContents.charAt(j) == "ABCDEFGHIJKLMNOPQRSTUVWXYZ/0123456789.-+".charAt(i)) {
                                isAllowed=true;
                            }
                    }
                    if (!isAllowed) {
                        canBarcode = false;
                        break;
                    }
                }

                if (canBarcode) {
                    // cardNumber is set only when the check passes.
                    cardNumber = preferences.getValue("cardNo");
                    showCardBarcode(cardNumber);
                }
            }
        }

    }

    public final void initCardData() {
        // With no stored card number, nothing is synced or loaded.
        if (preferences.getValue("cardNo").isEmpty()) {

        } else {
            // syncCarrierLists gets both the context and this activity; the second
            // CarrierSyncManager below is built from the context alone.
            CarrierSyncManager syncManager = new CarrierSyncManager(activity, self);
            syncManager.syncCarrierLists();


            // Cached sync data is considered only while InvoiceApp.prizeTextOne is still null.
            if (InvoiceApp.prizeTextOne == null) {
            SharedPreferences sharedPrefs = activity.getSharedPreferences("invoice.cof.tw_preferences",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPrefs.edit();

            String dataVer = sharedPrefs.getString("data_ver", "10303-1");
            String dataStr = sharedPrefs.getString("data_str", null);


            boolean dataVerNewer = InvoiceUtils.parseDigitsToInt(dataVer) > InvoiceUtils.parseDigitsToInt(InvoiceApp.dbVersion);
            boolean dataEmpty = InvoiceApp.dbVersion == null;


            // The saved data_str is parsed when its data_ver counts higher than the loaded
            // InvoiceApp.dbVersion, or when dbVersion is still null.
            if (dataVerNewer || dataEmpty) InvoiceApp.parseSyncData(dataStr);


        }

            // Checked again after parsing: if the cached data did not fill prizeTextOne,
            // loadResourceStrings is used instead.
            if (InvoiceApp.prizeTextOne == null)
                appState.loadResourceStrings(activity);

            syncManager = new CarrierSyncManager(activity);
            // These three calls run in sequence on the second manager, after any cached prize data
            // has been handled.
            syncManager.cacheMonthlyLists();
            syncManager.processUnsentInvoices();
            syncManager.retryPendingUploads();

            CoroutineOwner coroutineOwner = new CoroutineOwner(activity);
            coroutineOwner.start();


        }
    }

    /**
     * Starts a new carrier on top without finishing this one, then marks appTitle so the
     * following back key leaves to invoice_2.
     */
    public final void goToCarrier() {
        Intent intent = new Intent();
        intent.setClass(activity, carrier.class);
        startActivity(intent);

        // Marks the carrier tab active and the list tab inactive on this instance's buttons.
        carrierButton.setBackgroundResource(R.drawable.button_menu_a);
        listButton.setBackgroundResource(R.drawable.button_menu);

        appState.appTitle = logTag;
    }

    @Override
    public final void onDestroy() {

        // Destroy an AdView before activity release.
        if (adView != null)
            adView.destroy();

        super.onDestroy();

    }

    @Override
    public final void onPause() {

        // Pause in Admob banner ad logic
        if (adView != null) adView.pause();

        // Restore the screen brightness.
        restoreBrightness();

        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Raise up screen brightness.
        if (lightCheckBox.isChecked()) raiseBrightness();

    }

    @Override
    public final void onResume() {
        super.onResume();

        if (adView != null) adView.resume();

        // finish only schedules the close, so the rest of onResume still runs, including the
        // year/month check below.
        if (InvoiceApp.dataLoaded) finish();


        // A fragment left from an earlier visit is removed once mainLayout is visible again, and
        // the field is cleared so the removal happens once.
        if (mainLayout.getVisibility() == View.VISIBLE) {
            if (fragment != null) {

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();

                fragment = null;
            }
        }

        // Go back to invoice_2 when no year/month data is available.
        appState = new InvoiceApp();
        // This activity is not finished here when invoice_2 is started.
        if (InvoiceApp.yearMonthOne == null) {
            Intent intent = new Intent();
            intent.setClass(this, invoice_2.class);
            startActivity(intent);
        }

    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //okay, lets deal with the requests we know about.
        super.onActivityResult(requestCode, resultCode, intent);

        // parseActivityResult returns null for results that are not ZXing scan results, so other
        // request codes go straight to the switch.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(
                requestCode, resultCode, intent);




        if (scanResult != null) {
            // A null content means the scan was cancelled; returning here also skips the switch.
            if (scanResult.getContents() == null) {
                Toast toast = Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG);
                toast.show();
                return;
            } else {
                // A scanned value replaces the card number text, which the CarrierTextWatcher then
                // sees.
                cardNoEdit.setText(scanResult.getContents());
            }
        }

        switch (requestCode) {
            // For request code 9487 on API levels above 23, brightness is raised only if
            // Settings.System.canWrite reports the permission; on lower levels it is raised
            // directly.
            case 9487:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(this)) {
                        raiseBrightness();
                    } else {
                        Toast.makeText(activity, "請給予權限。", Toast.LENGTH_SHORT).show();
                    }

                } else raiseBrightness();
                break;
        }

    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean r;

        boolean adRemoved;

        if (appState.adRemoved) {
            adRemoved = true;
        } else {
            adRemoved = false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // With adRemoved set, throw null raises a NullPointerException that lands in the
                // catch block, which takes the same two routes as the try block.
                if (adRemoved) throw null;

                // An appTitle equal to logTag (set in onCreate and goToCarrier) sends back to
                // invoice_2 and finishes. Any other value reopens carrier through goToCarrier,
                // which sets it back to logTag.
                if (appState.appTitle.equals(logTag)) {
                    Intent intent = new Intent(activity, invoice_2.class);
                    startActivity(intent);
                    finish();
                } else {

                    goToCarrier();
                }
                r = true;

            } catch (Exception e) {
                if (appState.appTitle.equals(logTag)) {
                    Intent intent = new Intent(activity, invoice_2.class);
                    startActivity(intent);
                    finish();
                } else {

                    goToCarrier();
                }
                r = true;

            }
        } else {
            // Keys other than back keep the default handling.
            r = super.onKeyDown(keyCode, event);
        }
        // Back is always reported as handled.
        return r;
    }

    public final void showCardBarcode(String cardNo) {
        // A null or empty number leaves the image and label untouched.
        if (cardNo != null && !"".equals(cardNo)) {

            // createBarcode itself puts the bitmap into carrierImage.
            Bitmap barcodeBitmap = createBarcode(cardNo);

            carrierText.setText("手機條碼 " + cardNo);

            carrierText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        }
    }

    /**
     * Encodes barcodeContents as Code 39 at the carrier_w_sdk33 by carrier_h_sdk33 pixel size,
     * shows it in carrierImage and returns it. On a WriterException it returns null and leaves
     * carrierImage unchanged.
     */
    public final Bitmap createBarcode(String barcodeContents) {

        int width;
        int height;

        // getDimension gives pixels as a float, and the cast drops the fraction.
        width = (int) this.getResources().getDimension(R.dimen.carrier_w_sdk33);
        height = (int) this.getResources().getDimension(R.dimen.carrier_h_sdk33);


        Bitmap bitmap = null;

        Map<EncodeHintType, Object> hintsMap = new EnumMap<>(EncodeHintType.class);
        hintsMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            hintsMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            BitMatrix bitMatrix = multiFormatWriter.encode(barcodeContents, BarcodeFormat.CODE_39, width, height, hintsMap);

            Bitmap bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // 逐行尋訪Y、X座標
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // 取出BitMatrix對應位置，若為true則為黑色，false則白色
                    bit.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }



            }
            // 設定Bitmap圖像
            carrierImage.setImageBitmap(bit);
            // bitmap is assigned only after the whole image is drawn and shown.
            bitmap = bit;
        } catch (WriterException e) {
            e.printStackTrace();
        }


        return bitmap;
    }


    /**
     * 調整畫面亮度
     */
    public final void raiseBrightness() {
        int currentBrightness = 0;
        try {
            ContentResolver cResolver = activity.getContentResolver();

            try {
                currentBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE);

                // The switch to manual mode is recorded in isBrightnessModeChanged so
                // restoreBrightness can turn automatic mode back on.
                if (currentBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    isBrightnessModeChanged = true;
                    Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                }
            } catch (Settings.SettingNotFoundException e) {

                // A missing mode setting only skips the mode switch; brightness is still raised
                // below.
                e.printStackTrace();
            }

            currentBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS);

            // Only a value below the maximum of 255 is saved and raised: e.g. 120 is stored in
            // brightnessBackup and replaced by 255, while 255 changes nothing.
            if (currentBrightness < 255) {
                brightnessBackup = currentBrightness;
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
            }


        } catch (Exception e) {
            // Any failure, such as a SecurityException from putInt without write-settings
            // permission, ends here and shows a toast with the current brightnessBackup.
            e.printStackTrace();
            Toast.makeText(activity, "亮度調整失敗" + brightnessBackup, Toast.LENGTH_SHORT).show();
        }
    }

    public final void restoreBrightness() {

        // Automatic mode is restored only if raiseBrightness turned it off.
        if (isBrightnessModeChanged) {
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                isBrightnessModeChanged = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Backups under 10 are not written back: a saved 120 is restored, while a saved 0 or 5
            // is skipped. Either way the backup is then cleared, so a repeat call writes nothing.
            if (brightnessBackup >= 10)
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightnessBackup);
            brightnessBackup = 0;
        } catch (Exception e) {

            e.printStackTrace();

            Toast.makeText(activity, "亮度調整失敗" + brightnessBackup, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Redraws the home-screen widget whose id is stored under widget_id, using the barcode from
     * createBarcode or the default image and prompt. It then sets RESULT_OK with that id as this
     * activity's result. A stored id of 0 means none was recorded, and nothing happens.
     */
    public final void updateWidget() {
        int appWidgetId = preferences.sharedPreferences.getInt("widget_id", 0);
        if (appWidgetId != 0) {
            RemoteViews views = new RemoteViews(this.getPackageName(),
                    R.layout.widget
            );

            SharedPreferences pref = activity.getSharedPreferences("invoice.cof.tw_preferences",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            if (!pref.getString("cardNo", "").isEmpty()) {

                // createBarcode also updates carrierImage in this activity, and returns null if
                // encoding fails.
                views.setImageViewBitmap(R.id.img_carrier, createBarcode(pref.getString("cardNo", "")));
                views.setTextViewText(R.id.TextView01, pref.getString("cardNo", ""));


            } else {
                views.setImageViewResource(R.id.img_carrier,
                        R.drawable.img_wiget_def);
                views.setTextViewText(R.id.TextView01, getString(R.string.widget_init));
            }

            AppWidgetManager awm = AppWidgetManager.getInstance(this);
            awm.updateAppWidget(appWidgetId, views);

            Intent intent = new Intent();
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Returning EXTRA_APPWIDGET_ID with RESULT_OK is the result an app widget
            // configuration activity gives back to the widget host.
            setResult(RESULT_OK, intent);
        }

    }


}
