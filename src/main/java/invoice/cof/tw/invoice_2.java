/*
 * Runs a keypad screen for checking invoice numbers: the user types the last three digits, and the
 * code compares them against one of two periods' prize lists, or both merged, then shows the
 * result, plays sounds, vibrates and keeps running counts in preferences. onCreate loads the sound
 * pool, builds the screen through setupViews and may post a carrier-list request. setupViews
 * copies the prize lists from InvoiceApp into this class's static fields and calls setPrizeMode.
 * setPrizeMode picks or merges the active lists and renders them. onDigitEntered appends a digit
 * and runs checkInputPrizes, which in merged mode uses the four label helpers to name the matching
 * period. Much of the state is shared through static fields, both here and in InvoiceApp.
 */
package invoice.cof.tw;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import unnamed.AppHelper;
import unnamed.InvoiceHelper;
import unnamed.FileSaver;
import unnamed.InvoiceUtils;
import unnamed.InvoiceApp;
import unnamed.MessageHandler;
import unnamed.CarrierCredentials;
import unnamed.InvoiceActionListener;
import unnamed.EditKeyListener;
import unnamed.EditTouchListener;
import unnamed.BannerAdListener;
import unnamed.UpdateTask;
import unnamed.CallbackHolder;

public class invoice_2 extends Activity {
    public LinearLayout allLayout,topLayout;
    public TextView topText,messageText,counterText;
    public EditText inputEdit;
    public EditText inputEdit2;
    /**
     * Total number of three-digit checks, stored under "invoice_input_count"; restored in
     * setupViews and incremented in checkInputPrizes.
     */
    public int inputCount;
    /**
     * Digits typed since the last completed check; checkInputPrizes clears it once it has handled
     * an input of at least three characters.
     */
    public String currentInput;
    public ViewFlipper viewFlipper;
    public Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btnClear,btnMonth,btnWebview,btnEInvoice,btnCarrier;
    public Vibrator vibrator;
    /**
     * pageIndex counts flipper advances, and its parity picks which of the two edits shows the
     * result; entryCount counts every checkInputPrizes call and drives the flip every third entry.
     */
    public int pageIndex,entryCount;

    /**
     * Static, so these outlive the activity and are shared by every instance in the process;
     * setupViews refills them from InvoiceApp on each call, and setPrizeMode reads them.
     */
    public static String periodTitleOne,periodTitleTwo,modeLabelQuarter,dateStartOne,dateStartTwo,dateEndOne,dateEndTwo;
    public static String[] specialPrizesOne,specialPrizesTwo,prizeListOne,prizeListTwo,midPrizeListOne,sixPrizeListOne,midPrizeListTwo,sixPrizeListTwo;
    public String[] unusedArrayOne,unusedArrayTwo;
    /**
     * Set at the start of onCreate; later code uses it as the Context for preferences, FileSaver,
     * dialogs and toasts.
     */
    public static invoice_2 instance = null;
    public FileSaver appPref;

    public long startTime=0L;
    public InvoiceApp app=null;
    /**
     * Built during construction, so it is bound to the looper of the thread that creates the
     * activity.
     */
    public final MessageHandler messageHandler = new MessageHandler(this, Looper.myLooper(), 2);
    public static String aboutText;
    public AdView adView;

    /**
     * Chosen by setPrizeMode. When it equals modeLabelQuarter, the merged two-period mode is
     * active, and the label helpers and text sizing react to that.
     */
    public String currentModeLabel;
    /**
     * The lists actually matched against: either one period's arrays or new arrays that join both
     * periods.
     */
    public String[] specialList,prizeList,midPrizeList,sixPrizeList,modeLabels;
    public String dateFrom,dateTo;
    /**
     * orderVoice "1" enables the prize and no-win sounds. btnVoice "2" gives a click per key and
     * "3" a spoken digit.
     */
    public String orderVoice,btnVoice;
    /**
     * Sample IDs returned by SoundPool.load; an ID is 0 if its sample was never loaded.
     */
    public int soundSpecialWin,soundSuperWin,soundNormalWin,soundNormalOther,soundClick,soundDid,soundDigit1,soundDigit2,soundDigit3,soundDigit4;
    public int soundDigit5,soundDigit6,soundDigit7,soundDigit8,soundDigit9,soundDigit0,soundNoWin;
    public SoundPool soundPool;

    public boolean exitPending;//是否準備要離開程式的狀態

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {

        //返回键
        if(keyCode== KeyEvent.KEYCODE_BACK)
        {

            // The toast shows on every back press, including the one that exits.
            Toast.makeText(this, "再按一次返回鍵即可離開程式", Toast.LENGTH_SHORT).show();

            // Back needs two presses: the first only arms exitPending, the second finishes the
            // activity. Any other key goes to the default handling.
            if (exitPending) {

                // While this flag stays set, onResume finishes any instance of this screen as soon
                // as it resumes.
                InvoiceApp.dataLoaded = true;
                finish();
                return true;
            }

            exitPending = true;

            return true;

        }

         return super.onKeyDown(keyCode,event);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //記錄開始時間
        startTime = new java.util.Date().getTime();

        // Getting the instance is enough to start the analytics library; the returned object is
        // not kept.
        FirebaseAnalytics.getInstance(this);

        // instance must be assigned before FileSaver and setupViews run, because both reach the
        // activity through it.
        invoice_2.instance=this;
        app = new InvoiceApp();

        InvoiceApp.appName="invoice";

        // appPref has to exist before setupViews, which reads the counters through
        // appPref.preferences.
        appPref=new FileSaver(instance);
        InvoiceApp.appTitle="invoice";

        // The terms dialog appears until "is_law_agree" is true; any exception while showing it is
        // printed and onCreate carries on.
        if(!appPref.preferences.getBoolean("is_law_agree", false)) {
            AppHelper agreeDialog = new AppHelper();

            try {
                agreeDialog.showTermsDialog(instance, invoice_2.instance.getResources().getString(R.string.law_msg));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        SharedPreferences prefs = invoice_2.this.getSharedPreferences("invoice.cof.tw_preferences", MODE_PRIVATE);
        // Defaults apply when nothing is stored: prize sounds on ("1") and spoken digits ("3").
        orderVoice=prefs.getString("order_voice","1");
        btnVoice=prefs.getString("invoice_btn_voice","3");

        // Up to 10 samples can play at once, enough for a key sound and a prize sound to overlap.
        soundPool=(new SoundPool.Builder()).setMaxStreams(10).build();

        soundSpecialWin=soundPool.load(this, R.raw.spe, 1);
        soundSuperWin=soundPool.load(this, R.raw.sup, 1);
        soundNormalWin=soundPool.load(this, R.raw.nor, 1);
        soundNormalOther=soundPool.load(this, R.raw.norother, 1);
        soundClick=soundPool.load(this, R.raw.click, 1);
        soundDid=soundPool.load(this, R.raw.did, 1);
        // Digit voices are loaded only for setting "3". playKeySound plays them only under the
        // same setting, and btnVoice is read only here.
        if(btnVoice.equals("3")){
            soundDigit1=soundPool.load(this, R.raw.v1, 1);
            soundDigit2=soundPool.load(this, R.raw.v2, 1);
            soundDigit3=soundPool.load(this, R.raw.v3, 1);
            soundDigit4=soundPool.load(this, R.raw.v4, 1);
            soundDigit5=soundPool.load(this, R.raw.v5, 1);
            soundDigit6=soundPool.load(this, R.raw.v6, 1);
            soundDigit7=soundPool.load(this, R.raw.v7, 1);
            soundDigit8=soundPool.load(this, R.raw.v8, 1);
            soundDigit9=soundPool.load(this, R.raw.v9, 1);
            soundDigit0=soundPool.load(this, R.raw.v0, 1);
        }
        soundNoWin=soundPool.load(this, R.raw.nowin, 1);

        // The layout must be inflated before setupViews, since every findViewById there depends on
        // it.
        setContentView(R.layout.main);
        setupViews();

        Context context = invoice_2.instance;
        // carrierHolder carries a handler on this looper plus the context, and goes to the
        // InvoiceHelper callback that receives the HTTP response.
        CarrierCredentials carrierHolder = new CarrierCredentials(0);
        carrierHolder.values = new MessageHandler(carrierHolder, Looper.myLooper(), 4);
        carrierHolder.names = context;
        SharedPreferences preferences = context.getSharedPreferences("invoice.cof.tw_preferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        long now = new Date().getTime();
        String reloadTime = preferences.getString("carrier_list_reload_time", "");
        // Matches the stored "carrier_list_reload_time" format. For example, "2020-01-01 10:00:00"
        // parses to that moment in milliseconds.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lastReload;
        try {
            // An empty or malformed string throws here, leaving lastReload at 0.
            lastReload = format.parse(reloadTime).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            lastReload = 0L;
        }
        //距上次更新超過一分鐘才重新取得載具清單
        if (lastReload != 0L && now - lastReload > 60000L) {
            SharedPreferences carrierPrefs = context.getSharedPreferences("invoice.cof.tw_preferences", MODE_PRIVATE);
            carrierPrefs.edit();
            String cardNo = carrierPrefs.getString("cardNo", "");
            String passwd = carrierPrefs.getString("passwd", "");
            // The request is sent only when a card number is saved; the reload time below is
            // updated either way.
            if (cardNo != null && !"".equals(cardNo)) {
                String url = context.getString(R.string.carrier_list_url);
                // Entries 6 and 7 of the built values are replaced with
                // InvoiceHelper.getMonthStart(0) and InvoiceHelper.getDateMonthsAgo(0) before the
                // form is assembled.
                CarrierCredentials form = InvoiceHelper.buildCarrierInvoiceParams(context, cardNo, passwd);
                ((String[]) form.values)[6] = InvoiceHelper.getMonthStart(0);
                ((String[]) form.values)[7] = InvoiceHelper.getDateMonthsAgo(0);
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formBuilder = new FormBody.Builder();
                // form.names holds field names and form.values the values, paired by index. Both
                // arrays must be the same length.
                for (int k = 0; k < ((String[]) form.names).length; k++) {
                    formBuilder.add(((String[]) form.names)[k], ((String[]) form.values)[k]);
                }
                formBuilder.build();
                FormBody body = formBuilder.build();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url);
                requestBuilder.method("POST", body);
                // enqueue runs the POST on OkHttp's own threads and returns at once, so onCreate
                // does not wait for the response.
                client.newCall(requestBuilder.build()).enqueue(new InvoiceHelper(carrierHolder, 0));
            }
            // initDates runs first so that InvoiceApp.currentTimestamp is current when it is
            // stored as the new reload time; commit writes synchronously.
            InvoiceApp.initDates();
            editor.putString("carrier_list_reload_time", InvoiceApp.currentTimestamp);
            editor.commit();
        }

    }


    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) { adView.resume(); }

        // Set by the second back press, so a resumed instance closes at once instead of reloading
        // data.
        if(InvoiceApp.dataLoaded){
            finish();
        }
        else {
            if(app==null){
                app = new InvoiceApp();
            }
            SharedPreferences preferences = instance.getSharedPreferences("invoice.cof.tw_preferences", MODE_PRIVATE);
            preferences.edit();
            //本機資料版本較新或尚無資料庫版本時重新載入

            String dataVersion = preferences.getString("data_ver", "10303-1");
            String dataStr = preferences.getString("data_str", null);
            // Both version strings become ints through parseDigitsToInt. A reload happens when the
            // stored data is newer than the loaded one, or when nothing is loaded yet (dbVersion
            // null).
            int intdataversion = InvoiceUtils.parseDigitsToInt(dataVersion);
            int intdbversion = InvoiceUtils.parseDigitsToInt(InvoiceApp.dbVersion);
            boolean needsReload = intdataversion > intdbversion;
            if (null == InvoiceApp.dbVersion) {
                needsReload = true;
            }

            if (needsReload) {
                // Parses the stored "data_str" into InvoiceApp, then rebuilds the screen so the
                // new lists and dates are shown.
                InvoiceApp.parseSyncData(dataStr);
                setupViews();
            }

            // The background UpdateTask with taskType 2 runs here only while versionName is still
            // unknown.
            if(InvoiceApp.versionName==null){
                UpdateTask updateTask = new UpdateTask(invoice_2.this);
                updateTask.taskType = 2;
                new Thread(updateTask).start();
            }
        }
        // Milliseconds from the start of onCreate to this resume, logged for timing only.
        long this_time=(new java.util.Date().getTime()-startTime);
        Log.v("invoice","this_time="+this_time);//顯示資料載入時間
    }

    /**
     * Rebinds every view, listener, counter, theme and banner from scratch. onCreate calls it,
     * onResume calls it after a data reload, and onStart calls it when returning with the
     * "preferences" marker, so it must stay safe to run repeatedly.
     */
    public final void setupViews(){

        // initApp runs first so InvoiceApp's values are ready before they are copied below.
        app.initApp(instance);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = getWindowManager();
        manager.getDefaultDisplay().getMetrics(metrics);

        // Pixels divided by dpi gives inches, and the 2.54 factor turns that into centimetres. For
        // example, 1080 px at 420 xdpi is about 2.57 in, or 6.53 cm.
        InvoiceApp.screenWidthInches = (float) metrics.widthPixels /  (float)metrics.xdpi;
        InvoiceApp.screenWidthInches *= 2.54;
        InvoiceApp.screenHeightInches = (float) metrics.heightPixels / (float)metrics.ydpi;
        InvoiceApp.screenHeightInches *=2.54;

        // periodTitleOne is static, so the resource strings load only for the first instance in
        // the process. Later calls reuse the loaded values.
        if(periodTitleOne==null){
            app.loadResourceStrings(invoice_2.instance);
        }

        // Copied on every call, so whatever initApp or parseSyncData last put into InvoiceApp
        // becomes the displayed data.
        periodTitleOne = InvoiceApp.prizeTextOne;
        specialPrizesOne=InvoiceApp.supOneNumbers;
        prizeListOne=InvoiceApp.speOneNumbers;
        midPrizeListOne=InvoiceApp.norOneNumbers;
        sixPrizeListOne=InvoiceApp.norOtherOneNumbers;

        dateStartOne=InvoiceApp.dateStartOne;
        dateEndOne=InvoiceApp.dateEndOne;

        periodTitleTwo = InvoiceApp.prizeTextTwo;
        specialPrizesTwo=InvoiceApp.supTwoNumbers;
        prizeListTwo=InvoiceApp.speTwoNumbers;
        midPrizeListTwo=InvoiceApp.norTwoNumbers;
        sixPrizeListTwo=InvoiceApp.norOtherTwoNumbers;

        dateStartTwo=InvoiceApp.dateStartTwo;
        dateEndTwo=InvoiceApp.dateEndTwo;

        int width = (int)InvoiceApp.screenHeightCm;
        int height= (int)InvoiceApp.screenWidthCm;
        LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(width, height);
        layoutParams.leftMargin=(int)(InvoiceApp.screenHeightCm/10);

        RelativeLayout rLayout=findViewById(R.id.lay_r);

        allLayout=findViewById(R.id.lay_all);

        topLayout=findViewById(R.id.lay_top_all);
        LinearLayout layTop=findViewById(R.id.lay_top);
        topText = findViewById(R.id.txtTop);

        viewFlipper = findViewById(R.id.flipper);
        RelativeLayout sclLayout=findViewById(R.id.lay_scl);
        ScrollView sclView=findViewById(R.id.scl_view);
        messageText = findViewById(R.id.txtMsg);
        counterText=findViewById(R.id.txtCounter);
        LinearLayout allLayout=findViewById(R.id.lay_all);
        LinearLayout vMainLayout=findViewById(R.id.lay_btn_main);
        LinearLayout btnLine1 = findViewById(R.id.lay_123);
        LinearLayout btnLine2 = findViewById(R.id.lay_456);
        LinearLayout btnLine3 = findViewById(R.id.lay_789);
        LinearLayout btnLine4= findViewById(R.id.lay_tools_1);
        btn1 = findViewById(R.id.b1);
        btn2 = findViewById(R.id.b2);
        btn3 = findViewById(R.id.b3);
        btn4 = findViewById(R.id.b4);
        btn5 = findViewById(R.id.b5);
        btn6 = findViewById(R.id.b6);
        btn7 = findViewById(R.id.b7);
        btn8 = findViewById(R.id.b8);
        btn9= findViewById(R.id.b9);
        btn0 = findViewById(R.id.b0);
        btnClear = findViewById(R.id.bdel);
        btnMonth = findViewById(R.id.bm);

        Button btnReload = findViewById(R.id.btn_reload);
        Button btnAd= findViewById(R.id.btn_def_ad);

        // Both counters come from preferences, so they survive restarts. The text reads "N張,中M張":
        // N entries checked, M of them winners.
        int countRight = appPref.preferences.getInt("invoice_input_win_count",0);
        inputCount = appPref.preferences.getInt("invoice_input_count",0);
        counterText.setText(inputCount+"張,中"+countRight+"張");

        SharedPreferences sp = getSharedPreferences("invoice.cof.tw_preferences", MODE_PRIVATE);
        final String btnLayoutFormat= sp.getString("invoice_format", "1");

        //非預設格式時按鍵由 789 排到 123
        if(!btnLayoutFormat.equals("1")){
            // All rows are removed and re-added in the order 789, 456, 123, tools; removing first
            // keeps each row from having two parents.
            vMainLayout.removeAllViews();
            vMainLayout.addView(btnLine3);
            vMainLayout.addView(btnLine2);
            vMainLayout.addView(btnLine1);
            vMainLayout.addView(btnLine4);
        }

        // Each page flip slides the old page up and out and the new one up and in.
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_up_in));

        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_up_out));

        // Each button gets a new InvoiceActionListener with its own code; all twenty codes set
        // here, 0 to 19, are distinct.
        btnReload.setOnClickListener(new InvoiceActionListener(this, 10));
        btn1.setOnClickListener(new InvoiceActionListener(this, 12));
        btn2.setOnClickListener(new InvoiceActionListener(this, 13));
        btn3.setOnClickListener(new InvoiceActionListener(this, 14));
        btn4.setOnClickListener(new InvoiceActionListener(this, 15));
        btn5.setOnClickListener(new InvoiceActionListener(this, 16));
        btn6.setOnClickListener(new InvoiceActionListener(this, 17));
        btn7.setOnClickListener(new InvoiceActionListener(this, 18));
        btn8.setOnClickListener(new InvoiceActionListener(this, 19));
        btn9.setOnClickListener(new InvoiceActionListener(this, 0));
        btn0.setOnClickListener(new InvoiceActionListener(this, 1));
        btnClear.setOnClickListener(new InvoiceActionListener(this, 2));
        btnMonth.setOnClickListener(new InvoiceActionListener(this, 3));

        Button btnHome = findViewById(R.id.btn_home);
        btnWebview = findViewById(R.id.btn_webview);
        btnEInvoice = findViewById(R.id.btn_e_invoice);
        btnCarrier = findViewById(R.id.btn_carrier);
        Button btnMore = findViewById(R.id.btn_more);
        final Button btnScenic= findViewById(R.id.btn_scenic);
        btnScenic.setText("更多");

        btnScenic.setOnClickListener(new InvoiceActionListener(this, 4));

        btnHome.setOnClickListener(new InvoiceActionListener(this, 5));
        btnWebview.setOnClickListener(new InvoiceActionListener(this, 6));
        btnEInvoice.setOnClickListener(new InvoiceActionListener(this, 7));
        btnCarrier.setOnClickListener(new InvoiceActionListener(this, 8));

        btnMore.setOnClickListener(new InvoiceActionListener(this, 9));

        // Rebuilt on every call, so it picks up the current versionName, latestVersion and
        // dbVersion.
        aboutText="中華民國統一發票對獎程式";
        aboutText += "\n軟體版本:"+InvoiceApp.versionName;
        aboutText += "\n最新版本:"+InvoiceApp.latestVersion;
        aboutText += "\n資料庫版本:"+InvoiceApp.dbVersion;
        aboutText += ("\n統一發票對獎網\nhttps://lottery-check.example\n旅遊筆記站\nhttps://travel-notes.example\n程式設計:Sample Developer");
        aboutText += ("\nservice@travel-notes.example");
        aboutText += "\n手機SDk:"+InvoiceApp.sdkVersion;
        aboutText += "\nh:"+InvoiceApp.screenHeightPixels;

        float fontSize = getResources().getDimension(R.dimen.f10);
        fontSize = getResources().getDimension(R.dimen.fmid);
        fontSize = getResources().getDimension(R.dimen.fmid2);
        fontSize = getResources().getDimension(R.dimen.fbig);
        vibrator=(Vibrator)this.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // This label is what marks merged mode: setPrizeMode assigns it for flag 2, and the other
        // methods compare currentModeLabel against it.
        modeLabelQuarter="四個月一起對";

        inputEdit = findViewById(R.id.edt);
        inputEdit.setTextSize(InvoiceApp.editTextSize);
        // The two edits get listeners with indices 0 and 1, so shared listener code can tell them
        // apart.
        inputEdit.setOnKeyListener(new EditKeyListener(this, 0));
        inputEdit.setOnTouchListener(new EditTouchListener(this, 0));

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Both hide calls keep the soft keyboard closed, since input comes from the on-screen
        // digit buttons.
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);

        inputEdit2 = findViewById(R.id.edt2);
        inputEdit2.setTextSize(InvoiceApp.editTextSize);
        imm.hideSoftInputFromWindow(inputEdit2.getWindowToken(), 0);
        inputEdit2.setOnKeyListener(new EditKeyListener(this, 1));
        inputEdit2.setOnTouchListener(new EditTouchListener(this, 1));

        final Context context = invoice_2.instance;

        SharedPreferences sharedPreferences = context.getSharedPreferences("invoice.cof.tw_preferences", MODE_PRIVATE);
        sharedPreferences.edit();
        String bgStyle = sharedPreferences.getString("bg_style", "");
        //深色背景樣式
        if(bgStyle.equals("2")){
            // The dark style recolours the layouts, texts, menu buttons and keypad buttons by
            // hand, one view at a time.
            super.setTheme(R.style.myTheme_black);
            allLayout.setBackgroundColor(getResources().getColor(R.color.black));
            topLayout.setBackgroundColor(getResources().getColor(R.color.black));
            btnWebview.setBackgroundResource(R.drawable.button_menu_s2);
            btnEInvoice.setBackgroundResource(R.drawable.button_menu_s2);
            btnCarrier.setBackgroundResource(R.drawable.button_menu_s2);
            topText.setTextColor(getResources().getColor(R.color.white));
            this.inputEdit.setTextColor(getResources().getColor(R.color.black));
            this.inputEdit2.setTextColor(getResources().getColor(R.color.black));
            this.messageText.setTextColor(getResources().getColor(R.color.white));
            this.btn1.setBackgroundResource(R.drawable.button_menu_s2);
            this.btn2.setBackgroundResource(R.drawable.button_menu_s2);
            this.btn3.setBackgroundResource(R.drawable.button_menu_s2);
            this.btn4.setBackgroundResource(R.drawable.button_menu_s2);
            this.btn5.setBackgroundResource(R.drawable.button_menu_s2);
            this.btn6.setBackgroundResource(R.drawable.button_menu_s2);
            this.btn7.setBackgroundResource(R.drawable.button_menu_s2);
            this.btn8.setBackgroundResource(R.drawable.button_menu_s2);
            this.btn9.setBackgroundResource(R.drawable.button_menu_s2);
            this.btn0.setBackgroundResource(R.drawable.button_menu_s2);
            this.btnClear.setBackgroundResource(R.drawable.button_menu_s2);
            this.btnMonth.setBackgroundResource(R.drawable.button_menu_s2);
        }

        // Must run after the lists are copied and the views are bound, because it reads the static
        // lists and writes to topText, the edits and messageText. It restores the last mode saved
        // in InvoiceApp.layoutFlags.
        invoice_2.this.setPrizeMode(InvoiceApp.layoutFlags);

        modeLabels =new String[]{periodTitleOne, periodTitleTwo};

        // Every rebuild starts a fresh entry: counters for flipping and the pending input are
        // reset.
        pageIndex=0;
        entryCount=0;
        currentInput="";
        // Keeps the display on while this window is visible, so entry is not interrupted by the
        // screen timing out.
        invoice_2.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final Button btnBig=findViewById(R.id.btn_big);

        btnBig.setOnClickListener(new InvoiceActionListener(this, 11));

        loadBannerAd();//載入廣告

        // Counts launches under the key "user_count" through InvoiceHelper, which decides whether
        // to show the rating dialog.
        new InvoiceHelper().countAndShowRatingDialog(invoice_2.instance,"user_count");

    }

    /**
     * Flag 0 selects period one, 1 selects period two, and 2 merges both. The method then renders
     * the sixth-prize digits, every list and the claim dates into topText and messageText.
     * Preconditions: the four main lists are non-null, each main, special and first-prize entry
     * has at least 8 characters, and sixPrizeList has at least one element.
     */
    public final void setPrizeMode(int flag) {

        // Saved in InvoiceApp so the next setupViews restores the same mode.
        InvoiceApp.layoutFlags = flag;

        if(flag==0) {
            currentModeLabel = periodTitleOne;
            specialList=specialPrizesOne;
            prizeList=prizeListOne;
            midPrizeList = midPrizeListOne;
            sixPrizeList = sixPrizeListOne;
            dateFrom=dateStartOne;
            dateTo=dateEndOne;

        }
        else if(flag==1){
            currentModeLabel = periodTitleTwo;
            specialList=specialPrizesTwo;
            prizeList=prizeListTwo;
            midPrizeList = midPrizeListTwo;
            sixPrizeList = sixPrizeListTwo;
            dateFrom=dateStartTwo;
            dateTo=dateEndTwo;
         }
        else if(flag==2) {
            //兩期號碼合併
            currentModeLabel = modeLabelQuarter;

            int specialCount=0;
            // Only the special-prize lists are allowed to be null; a missing one counts as length
            // 0. The other lists are read without checks in this branch.
            int specialCountOne= specialPrizesOne != null ? specialPrizesOne.length:0;
            int specialCountTwo= specialPrizesTwo != null ? specialPrizesTwo.length:0;
            specialCount=specialCountOne+specialCountTwo;

            // One period's list first, then the other's after it, e.g. 3 plus 3 entries gives
            // 6, with the second list starting at index 3.
            specialList=new String[specialCount];

            if (specialPrizesOne != null) {
                for (int j = 0; j < specialPrizesOne.length; j++) {
                    specialList[j] = specialPrizesOne[j];
                }
            }
            if (specialPrizesTwo != null) {
                for (int j = 0; j < specialPrizesTwo.length; j++) {
                    specialList[j + specialCountOne] = specialPrizesTwo[j];
                }
            }

            prizeList=new String[prizeListOne.length+prizeListTwo.length];

            for (int j = 0; j < prizeListOne.length; j++) {
                prizeList[j] = prizeListOne[j];
            }
            for (int j = 0; j < prizeListTwo.length; j++) {
                prizeList[j+prizeListOne.length] = prizeListTwo[j];
            }

            midPrizeList = new String[midPrizeListOne.length+midPrizeListTwo.length];

            for (int j = 0; j < midPrizeListOne.length; j++) {
                midPrizeList[j] = midPrizeListOne[j];
            }
            for (int j = 0; j < midPrizeListTwo.length; j++) {
                midPrizeList[j + midPrizeListOne.length] = midPrizeListTwo[j];
            }

            sixPrizeList = new String[sixPrizeListOne.length+sixPrizeListTwo.length];

            for (int j = 0; j < sixPrizeListOne.length; j++) {
                sixPrizeList[j] = sixPrizeListOne[j];
            }
            for (int j = 0; j < sixPrizeListTwo.length; j++) {
                sixPrizeList[j + sixPrizeListOne.length] = sixPrizeListTwo[j];
            }

            // In merged mode the claim window runs from dateStartTwo to dateEndOne.
            dateFrom=dateStartTwo;
            dateTo=dateEndOne;
        }

        //頭獎號碼末三碼即為六獎
        String result = "";
        for (int j = 0; j < midPrizeList.length; j++){

            if (j > 0) {
                result += ",";
            }

            // substring(5, 8) takes characters 5 to 7. For example, "12345678" gives "678", the
            // three digits a sixth-prize match needs.
            result += midPrizeList[j].substring(5, 8);
        }

        String sixResult = "";
        for (int j = 0; j < sixPrizeList.length; j++) {
            sixResult += sixPrizeList[j];
        }

        // Merged mode shows twice as many numbers, so the title and edits switch to the smaller
        // sizes; the other modes restore the normal sizes.
        if(currentModeLabel.equals(modeLabelQuarter)) {
            topText.setTextSize(InvoiceApp.bodyTextSize);
            inputEdit.setTextSize(InvoiceApp.editTextSizeSmall);
            inputEdit2.setTextSize(InvoiceApp.editTextSizeSmall);
        }
        else{
            topText.setTextSize(InvoiceApp.titleTextSize);
            inputEdit.setTextSize(InvoiceApp.editTextSize);
            inputEdit2.setTextSize(InvoiceApp.editTextSize);
        }

        // The top line is the mode label followed by the sixth-prize digits in brackets, for
        // example label plus "六獎[678,901]".
        topText.setText(new StringBuilder().append(currentModeLabel).append("六獎[").append(result).append("]").toString());

        String special = "";
        if(specialList!=null) {
            String specialResult = "";
            for (int k = 0; k < specialList.length; k++) {
                // The break goes in before the separator at every fourth entry. Five entries a to
                // e render as "a、b、c\n、d、e".
                if (k % 4 == 3) {
                    specialResult += "\n";
                }
                if (k > 0) {
                    specialResult += "、";
                }

                specialResult = new StringBuilder().append(specialResult).append(specialList[k]).toString();
            }
            // The special-prize line is added only when a special list exists; otherwise the text
            // starts with the grand-prize line.
            special = "特別　獎:" + specialResult + "\n";
        }

        String richResult="";
        for(int k=0;k<prizeList.length;k++){
            if (k%4==3){
                richResult +="\n";
            }
            if(k>0){
                richResult +="、";
            }

            richResult = new StringBuilder().append(richResult).append(prizeList[k]).toString();
        }

        String specialAndPrizeResult = new StringBuilder().append(special).append("特　　獎:").append(richResult).toString();

        String middlePrizeResult = specialAndPrizeResult.concat("\n頭　　獎:");
        for(int k=0;k< midPrizeList.length;k++) {
            if (k%4==3){
                middlePrizeResult += "\n";
            }
            if(k>0){
                middlePrizeResult +="、";
            }

            middlePrizeResult = new StringBuilder().append(middlePrizeResult).append(midPrizeList[k]).toString();
        }

        // The extra-sixth-prize header is written once, before the first entry, and entries are
        // separated by spaces.
        for(int k=0;k< sixPrizeList.length;k++){
            if (k == 0) {
                middlePrizeResult = middlePrizeResult.concat("\n增開六獎:");
            }
            middlePrizeResult = new StringBuilder().append(middlePrizeResult).append(sixPrizeList[k]).append(" ").toString();
        }

        //無增開六獎時以空字串表示
        if (sixPrizeList[0].length() < 1) {
            middlePrizeResult = middlePrizeResult.concat("無");
        }

        // The text ends with the claim period, dateFrom to dateTo, for the chosen mode.
        String newText = new StringBuilder().append(middlePrizeResult).append("\n領獎日期:").append(dateFrom).append("~").append(dateTo).toString();

        messageText.setText(newText);
    }

    public final void loadBannerAd() {

        // The container layout is kept in InvoiceApp.adView, which is separate from this
        // activity's adView field.
        InvoiceApp.adView =  findViewById(R.id.lay_ad);
        InvoiceApp.adView.setGravity(Gravity.RIGHT);

        // setupViews can run many times, so any previous banner is destroyed before a new one is
        // built.
        if (adView != null) { adView.destroy(); }
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_id_ba_invoice));
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width to density-independent units for the adaptive size. For
        // example, 1080 px at density 2.625 gives 411.
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

        adView.setAdSize(adSize);

        // Emptying the container first ensures only the newest banner is attached.
        InvoiceApp.adView.removeAllViews();

        // Any failure while attaching or requesting the ad is printed, and the rest of the screen
        // stays usable.
        try {
            InvoiceApp.adView.addView(adView);
            AdRequest adRequest=new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            adView.setAdListener(new BannerAdListener(this, 1));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        // onPause sets deviceName to "invoice", so the value "preferences" found here was written
        // elsewhere after the pause. It is cleared before rebuilding, so the rebuild happens only
        // once per marker.
        if(InvoiceApp.deviceName!=null && InvoiceApp.deviceName.equals("preferences")) {
            InvoiceApp.deviceName=null;
            setupViews();
        }

        // Unlike onResume, this starts the UpdateTask with taskType 2 on every start, whether or
        // not versionName is known.
        UpdateTask updateTask = new UpdateTask(invoice_2.this);
        updateTask.taskType = 2;
        new Thread(updateTask).start();

    }

    @Override
    public final void onDestroy() {
        // Destroys the banner and releases the sound pool's resources; the pool reference is then
        // set to null.
        if (adView != null) { adView.destroy(); }

        if (soundPool != null) {
            try {
                soundPool.release();
                soundPool = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        if (adView != null) { adView.pause(); }
        // Resets the marker that onStart checks, so the screen rebuilds only when deviceName has
        // been set to "preferences" again in the meantime.
        InvoiceApp.deviceName="invoice";
        super.onPause();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        switch (requestCode) {
            // Only request code 100 is handled. A grant on its first permission starts
            // CallbackHolder with code 14; a refusal or empty result shows a toast asking for file
            // access.
            case 100:
                if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                    CallbackHolder dataLoader = new CallbackHolder(instance,14);
                    dataLoader.execute();

                } else {
                    Toast.makeText(invoice_2.instance, "需同意檔案存取權限!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /* 依按鍵音設定播放按鍵音或數字語音 */
    public final void playKeySound(String digit) {
        // A click is played for any key under setting "2". Under "3", only "0" to "9" have a voice
        // and any other string stays silent. Every other setting plays nothing.
        if (btnVoice.equals("2")) {
            soundPool.play(soundClick, 1, 1, 0, 0, 1);
            return;
        }
        if (btnVoice.equals("3")) {
            if (digit.equals("0")) {
                soundPool.play(soundDigit0, 1, 1, 0, 0, 1);
            } else if (digit.equals("1")) {
                soundPool.play(soundDigit1, 1, 1, 0, 0, 1);
            } else if (digit.equals("2")) {
                soundPool.play(soundDigit2, 1, 1, 0, 0, 1);
            } else if (digit.equals("3")) {
                soundPool.play(soundDigit3, 1, 1, 0, 0, 1);
            } else if (digit.equals("4")) {
                soundPool.play(soundDigit4, 1, 1, 0, 0, 1);
            } else if (digit.equals("5")) {
                soundPool.play(soundDigit5, 1, 1, 0, 0, 1);
            } else if (digit.equals("6")) {
                soundPool.play(soundDigit6, 1, 1, 0, 0, 1);
            } else if (digit.equals("7")) {
                soundPool.play(soundDigit7, 1, 1, 0, 0, 1);
            } else if (digit.equals("8")) {
                soundPool.play(soundDigit8, 1, 1, 0, 0, 1);
            } else if (digit.equals("9")) {
                soundPool.play(soundDigit9, 1, 1, 0, 0, 1);
            }
        }
    }

    /* 加入輸入的數字並比對獎號 */
    public final void onDigitEntered(String buttonText) {
        // Both edits show the same text, and a check runs after every digit; only at three or more
        // characters does it match anything and clear the input.
        currentInput = currentInput + buttonText;
        inputEdit.setText(currentInput);
        inputEdit2.setText(currentInput);
        checkInputPrizes();
    }

    /* 依輸入內容比對特別獎、特獎、頭獎與六獎號碼 */
    public final void checkInputPrizes() {
        String winText = currentInput;
        // The win count is read fresh from preferences each call, so it stays in step with the
        // value saved below.
        int winCount = appPref.preferences.getInt("invoice_input_win_count", 0);
        boolean isWinner = false;

        // Counted for every call, even when the input is still too short to check, which is what
        // paces the page flips below.
        entryCount++;

        // When digits come one at a time, this triggers at exactly three digits. The input is then
        // cleared, so each match below compares three-character strings.
        if (winText.length() >= 3) {
            inputCount++;
            SharedPreferences.Editor prefsEditor = appPref.editor;
            prefsEditor.putInt("invoice_input_count", inputCount);
            prefsEditor.commit();

            //特別獎與特獎末三碼相符只提示注意，不計中獎
            String specialListSubstring = "";
            if (specialList != null) {
                for (int i = 0; i < specialList.length; i++) {
                    if (currentInput.equals(specialList[i].substring(5, 8))) {
                        specialListSubstring = specialList[i];
                        break;
                    }
                }
            }
            if (specialListSubstring.length() > 0) {
                // The label helpers return period titles only in merged mode. Elsewhere they
                // return "" and the plain wording is used.
                if (specialPrizeLabelFor(currentInput).length() > 1) {
                    winText = specialPrizeLabelFor(currentInput)
                            + specialListSubstring
                            + "特別獎:"
                            + currentInput;
                } else {
                    winText = specialListSubstring.concat("注意特別獎:").concat(currentInput);
                }
                if (orderVoice.equals("1")) {
                    soundPool.play(soundSpecialWin, 1, 1, 0, 0, 1);
                }
            }

            // The checks run in the order special, grand, first, then sixth prize. A later match
            // overwrites winText, except that a sixth-prize match after a first-prize match is
            // appended instead.
            String prizeListSubstring = "";
            for (int i = 0; i < prizeList.length; i++) {
                if (currentInput.equals(prizeList[i].substring(5, 8))) {
                    prizeListSubstring = prizeList[i];
                    break;
                }
            }
            if (prizeListSubstring.length() > 0) {
                if (prizeLabelFor(currentInput).length() > 1) {
                    winText = prizeLabelFor(currentInput)
                            + prizeListSubstring
                            + "特獎:"
                            + currentInput;
                } else {
                    winText = prizeListSubstring.concat("注意特獎:").concat(currentInput);
                }
                if (orderVoice.equals("1")) {
                    soundPool.play(soundSuperWin, 1, 1, 0, 0, 1);
                }
            }

            String midPrizeListSubstring = "";
            for (int i = 0; i < midPrizeList.length; i++) {
                if (currentInput.equals(midPrizeList[i].substring(5, 8))) {
                    midPrizeListSubstring = midPrizeList[i];
                    break;
                }
            }
            if (midPrizeListSubstring.length() > 0) {
                if (midPrizeLabelFor(currentInput).length() > 1) {
                    winText = midPrizeLabelFor(currentInput)
                            + midPrizeListSubstring
                            + "中獎:"
                            + currentInput;
                } else {
                    winText = midPrizeListSubstring.concat("恭喜中獎:").concat(currentInput);
                }
                if (orderVoice.equals("1")) {
                    soundPool.play(soundNormalWin, 1, 1, 0, 0, 1);
                }
                // Only first-prize and sixth-prize matches set isWinner; they alone vibrate, count
                // as a win and stop the page flip.
                isWinner = true;
            }

            String sixPrizeListSubstring = "";
            for (int i = 0; i < sixPrizeList.length; i++) {
                // Extra sixth prizes are compared whole, not by their last three digits, because
                // those entries are the three digits themselves.
                if (currentInput.equals(sixPrizeList[i])) {
                    sixPrizeListSubstring = sixPrizeList[i];
                    break;
                }
            }
            if (sixPrizeListSubstring.length() > 0) {
                if (sixPrizeLabelFor(currentInput).length() > 1) {
                    if (isWinner) {
                        winText = winText
                                + sixPrizeLabelFor(currentInput)
                                + ("(中六獎)");
                    } else {
                        winText = sixPrizeLabelFor(currentInput)
                                + sixPrizeListSubstring
                                + "中六獎:"
                                + currentInput;
                    }
                } else {
                    if (isWinner) {
                        winText = winText.concat("(中六獎)");
                        // In the plain wording, the combined first-and-sixth-prize text is longer,
                        // so the edits shrink to the small size.
                        inputEdit.setTextSize(InvoiceApp.editTextSizeSmall);
                        inputEdit2.setTextSize(InvoiceApp.editTextSizeSmall);
                    } else {
                        winText = sixPrizeListSubstring.concat("恭喜中六獎:").concat(currentInput);
                    }
                }
                if (orderVoice.equals("1")) {
                    soundPool.play(soundNormalOther, 1, 1, 0, 0, 1);
                }
                isWinner = true;
            }

            // Any match makes winText longer than the three typed digits. A 3-character text
            // therefore means no match: "123" becomes "沒中:123".
            if (winText.length() < 4) {
                winText = "沒中:".concat(currentInput);
                if (btnVoice.equals("2")) {
                    soundPool.play(soundDid, 1, 1, 0, 0, 1);
                }
                if (orderVoice.equals("1")) {
                    soundPool.play(soundNoWin, 1, 1, 0, 0, 1);
                }
            } else if (isWinner) {
                // Plays the pattern once; a repeat index of -1 means no repeat.
                vibrator.vibrate(new long[]{100, 10, 100, 100}, -1);
            }

            // The result goes into the edit on the current page side, chosen by pageIndex parity,
            // and the other edit is cleared.
            if (pageIndex % 2 == 0) {
                inputEdit.setText(winText);
                inputEdit2.setText("");
            } else {
                inputEdit2.setText(winText);
                inputEdit.setText("");
            }
            currentInput = "";
        }

        // Flips on entries 4, 7, 10 and so on (entryCount % 3 == 1, excluding 1), but never right
        // after a win, so a winning result stays in view.
        if (entryCount % 3 == 1 && entryCount != 1 && !isWinner) {
            pageIndex++;
            viewFlipper.showNext();
        }

        if (isWinner) {
            // Saved immediately, so the win total survives even if the app is closed right after.
            winCount++;
            SharedPreferences.Editor prefsEditor = appPref.editor;
            prefsEditor.putInt("invoice_input_win_count", winCount);
            prefsEditor.commit();
        }
        counterText.setText(inputCount + "張,中" + winCount + "張");
    }

    /* 四個月一起對時，取得特別獎號碼所屬期別 */
    public final String specialPrizeLabelFor(String ele) {

        String tmp;
        tmp="";

        int j;
        if(currentModeLabel.equals(modeLabelQuarter)) {

            if(specialPrizesOne!=null) {
                for (j = 0; j < specialPrizesOne.length; j++) {
                    if (ele.equals(specialPrizesOne[j].substring(5, 8))) {
                        tmp = periodTitleOne;
                    }
                }
            }

            if(specialPrizesTwo!=null) {
                for (j = 0; j < specialPrizesTwo.length; j++) {
                    if (ele.equals(specialPrizesTwo[j].substring(5, 8))) {
                        tmp += periodTitleTwo;
                    }
                }
            }
        }
        return tmp;
    }

    /* 四個月一起對時，取得特獎號碼所屬期別 */
    public final String prizeLabelFor(String ele) {

        String tmp = "";
        int j;
        if(currentModeLabel.equals(modeLabelQuarter)) {

            for (j = 0; j < prizeListOne.length; j++) {
                if (ele.equals(prizeListOne[j].substring(5, 8))) {
                    tmp = periodTitleOne;
                }
            }
            for (j = 0; j < prizeListTwo.length; j++) {
                if (ele.equals(prizeListTwo[j].substring(5, 8))) {
                    tmp += periodTitleTwo;
                }
            }
        }
        return tmp;
    }

    /* 四個月一起對時，取得頭獎號碼所屬期別 */
    public final String midPrizeLabelFor(String ele) {

        String tmp = "";
        int j;
        if(currentModeLabel.equals(modeLabelQuarter)) {
            for (j = 0; j < midPrizeListOne.length; j++) {
                if (ele.equals(midPrizeListOne[j].substring(5, 8))) {
                    tmp = periodTitleOne;
                }
            }
            for (j = 0; j < midPrizeListTwo.length; j++) {
                if (ele.equals(midPrizeListTwo[j].substring(5, 8))) {
                    tmp += periodTitleTwo;
                }
            }
        }
        return tmp;
    }

    /* 四個月一起對時，取得增開六獎號碼所屬期別 */
    public final String sixPrizeLabelFor(String ele) {

        String tmp = "";
        int j;
        if(currentModeLabel.equals(modeLabelQuarter)) {
            for (j = 0; j < sixPrizeListOne.length; j++) {
                if (ele.equals(sixPrizeListOne[j])) {
                    tmp = periodTitleOne;
                }
            }
            for (j = 0; j < sixPrizeListTwo.length; j++) {
                if (ele.equals(sixPrizeListTwo[j])) {
                    tmp += periodTitleTwo;
                }
            }
        }
        return tmp;
    }

    /**
     * Fetches the data text from the url_data2 resource through InvoiceUtils.fetchUrlText. Replies
     * of 20 characters or fewer are ignored. Otherwise the text is parsed into InvoiceApp, and
     * only when parsing returns true is it saved through FileSaver; the return value reports that
     * outcome.
     */
    public final boolean downloadDataIfNeeded(){
        String syncData=InvoiceUtils.fetchUrlText(this.getString(R.string.url_data2));
        boolean adok = InvoiceApp.adRemoved;

        boolean res = false;
        if(syncData.length()>20){
            res =app.parseSyncData(syncData);
            if(res==true){
                FileSaver fs = new FileSaver(invoice_2.instance);
                fs.saveData(syncData);
            }
        }
        return res;
    }
}
