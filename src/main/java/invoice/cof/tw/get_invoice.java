/*
 * Entry screen that either passes a "url" extra on to webview or waits on a go button. On every
 * onStart it rolls a number from 1 to 100 to pick a path. One path posts the ad runnable (index 1)
 * after 1500 ms. The other starts a version-check thread and posts the open runnable (index 0)
 * after 2000 ms. onCreate clears the static navigated flag, and startInvoiceScreen sets it, drops
 * the interstitial reference and replaces this screen with invoice_2. The handler and both
 * runnables are built with the instance, so each start posts the same objects.
 */
package invoice.cof.tw;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import unnamed.WinningNumbersDownloader;
import unnamed.InitCompleteListener;
import unnamed.GetInvoiceRunnable;
import unnamed.IndexedClickListener;
import unnamed.InvoiceApp;

/**
 * Screen with a go button. On each start it either schedules showAdRunnable or openInvoiceRunnable,
 * and it leaves for invoice_2 through startInvoiceScreen.
 */
public class get_invoice extends Activity {

    /**
     * onStart compares a value from 1 to 100 with this, so 35 sends about 35 of every 100 starts
     * down the ad path.
     */
    public final int showChance = 35; // 1~100 點越大出現機率越高
    /**
     * activity and context both point at this once onCreate runs. startInvoiceScreen and the
     * version-check thread read them, so neither works before onCreate.
     */
    public get_invoice activity;
    public get_invoice context;

    public final Handler handler = new Handler();
    public final GetInvoiceRunnable openInvoiceRunnable =
            new GetInvoiceRunnable(this, 0);
    public final GetInvoiceRunnable showAdRunnable =
            new GetInvoiceRunnable(this, 1);

    public AdManagerInterstitialAd interstitialAd;
    public static String adUnitId;

    public boolean adPending;
    public static boolean navigated;

    public Button goButton;
    public View loadingView, loadingText;

    /**
     * Needs activity, which onCreate sets. finish() takes this screen off the back stack, so
     * pressing back in invoice_2 does not return here.
     */
    public final void startInvoiceScreen() {
        navigated = true;
        interstitialAd = null;

        Intent i = new Intent();
        i.setClass(activity, invoice_2.class);
        startActivity(i);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.get_invoice);

        adUnitId = getString(R.string.admob_id_in);

        MobileAds.initialize(this, new InitCompleteListener());

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A "url" extra forwards the whole bundle to webview. finish() does not end onCreate,
            // so the setup below still runs on this instance.
            if (bundle.containsKey("url")) {
                String url = bundle.getString("url");

                Intent intent = new Intent();
                intent.setClass(this, webview.class);

                bundle.putString("url", url);

                intent.putExtras(bundle);

                startActivity(intent);
                finish();
            }
        }

        activity = this;
        context = this;

        InvoiceApp.dataLoaded = false;
        InvoiceApp.appTitle = "get_invoice";

        navigated = false;
        adPending = false;

        UiModeManager uiModeManager = (UiModeManager) this.getSystemService(Context.UI_MODE_SERVICE);
        int modeType = uiModeManager.getCurrentModeType();

        goButton = findViewById(R.id.btn_go);
        ProgressBar pgsLoading = findViewById(R.id.pgs_loading);

        goButton.setOnClickListener(new IndexedClickListener(
                this,6));

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public final void onDestroy() {
        interstitialAd = null;
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();

        try {
            goButton.setBackgroundResource(R.drawable.pic_btn_go);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        boolean adRemoved = InvoiceApp.adRemoved;

        // Math.random() is in [0,1), so the expression truncates to 1..100. 0.347 gives 35 and
        // takes the ad path, while 0.35 gives 36 and does not.
        int point = (int) ((Math.random() * 100) + 1);
        if (point <= showChance) {
            // 有機率出現廣告
            adPending = true;

            try {
                handler.postDelayed(showAdRunnable, 1500);
            } catch (Exception ex) {
                // If posting fails, the screen skips the ad and moves straight to invoice_2.
                ex.printStackTrace();
                startInvoiceScreen();
            }
        } else {
            adPending = false;

            // Other path: start a WinningNumbersDownloader thread with code 30 (version check), then run
            // openInvoiceRunnable after 2000 ms.
            WinningNumbersDownloader versionCheck = new WinningNumbersDownloader(activity);
            versionCheck.code = 30;
            versionCheck.invoiceActivity = context;
            new Thread(versionCheck).start();

            handler.postDelayed(openInvoiceRunnable, 2000);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
