/*
 * Shows a web page inside the app under a bottom menu bar and an ad banner, and also lets the user
 * send a forum post. onCreate reads the target URL, an optional starting button and a stored
 * member code from the intent extras and shared preferences, and can pass a URL on to an outside
 * browser. onStart builds the layout only once. It wires each button it finds to an
 * ActionClickListener, sets up the WebView and the ad, and then loads the URL, the forum page or
 * the other page. Several methods read bg_style, member_check_code and the data fields from the
 * same preference file. The static InvoiceApp fields carry the screen size, the version name and
 * the dataLoaded exit flag between screens.
 */
package invoice.cof.tw;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import unnamed.WinningNumbersDownloader;
import unnamed.DeviceInfo;
import unnamed.InvoiceHelper;
import unnamed.MultiRoleWrapper;
import unnamed.InvoiceUtils;
import unnamed.InvoiceApp;
import unnamed.StringUtils;
import unnamed.ActionClickListener;
import unnamed.PageWebViewClient;
import unnamed.AdListenerAdapter;
import unnamed.CallbackHolder;
import unnamed.MultiTaskRunnable;

public class webview extends Activity {

    /**
     * Points at this instance once onCreate runs; methods use it as their Context.
     */
    public webview activity;

    /**
     * The page most recently requested. It starts as the "url" extra or the d_url resource, and
     * the forum and other pages replace it; onStart checks it for the bundled invoice page.
     */
    public String currentUrl;

    public LinearLayout lay_top_all;

    /**
     * Inflated once in onStart; a non-null webView means this layout already exists.
     */
    public View rootView;
    public ProgressBar progressBar;
    public WebView webView;

    public Button btn_show;
    public Button homeButton;
    public Button moreButton;
    public Button forumButton;
    public Button btn_forum_start;//forum btn
    public Button otherButton;
    public Button numButton;
    public Button num2Button;
    public Button shareTopButton;
    public InvoiceApp appHelper;
    public InvoiceHelper statsCounter;

    /**
     * submitForm reads the post fields from formView and then closes postDialog, so both must be
     * set before it runs.
     */
    public AlertDialog postDialog;
    public View formView;
    public boolean reloading;

    public String[] labelList;
    public String[] urlList;

    /**
     * Bound to the looper of the thread that creates the activity; submitForm uses it for a
     * delayed post.
     */
    public final Handler handler = new Handler();

    /**
     * Comes from the "btnOn" extra; onStart acts only on "forum" and "other".
     */
    public String startButtonId = null;
    /**
     * Stays null unless the stored code is non-empty, so a logged-out user sends no code.
     */
    public String memberCheckCode = null;//會員登入後所使用

    public boolean ready;
    public boolean pending;

    public AdView adView;

    /**
     * submitForm posts this runnable two seconds after it queues the request.
     */
    public final MultiTaskRunnable multiTaskRunnable = new MultiTaskRunnable(this, 28);

    //forum
    public final void loadForumPage(){
        // Puts the five styled menu buttons back to their normal look before the forum button is
        // marked active.
        updateMenuButtons();

        forumButton.setBackgroundResource(R.drawable.button_menu_a);

        currentUrl = getString(R.string.api_forum_url);
        // With a code of "abc" the URL becomes the forum URL plus "?member_check_code=abc".
        if (memberCheckCode != null)
            currentUrl += "?member_check_code=" + memberCheckCode;

        webView.loadUrl(currentUrl);
        // The forum start button shows only on the forum page; the "other" path in onStart hides
        // it.
        btn_forum_start.setVisibility(View.VISIBLE);
    }

    public final void submitForm() {
        // The model, SDK level and version name go into the User-Agent, and the same object is
        // handed to the response callback.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.context = activity;
        deviceInfo.model = Build.MODEL;
        deviceInfo.sdkVersion = Build.VERSION.SDK_INT;
        // If the package lookup fails, versionName keeps whatever DeviceInfo starts with and the
        // post still goes out.
        try {
            deviceInfo.versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            //取不到版本名稱時略過
        }

        final EditText edt_subject = formView.findViewById(R.id.edt_subject);
        final EditText edt_cname = formView.findViewById(R.id.edt_cname);
        final EditText edt_content = formView.findViewById(R.id.edt_content);

        String subject = edt_subject.getText().toString();
        String cname = edt_cname.getText().toString();
        String content = edt_content.getText().toString();

        // An empty nickname or empty content stops here with a toast, before any request. The
        // subject may be left empty.
        if (cname == null || "".equals(cname)) {
            Toast.makeText(activity, "暱稱 未填!", Toast.LENGTH_LONG).show();
            return;
        }

        if (content == null || "".equals(content)) {
            Toast.makeText(activity, "內容 未填!", Toast.LENGTH_LONG).show();
            return;
        }

        RadioButton order_is_secret_1 = formView.findViewById(R.id.order_is_secret_1);
        // The post is sent as secret ("1") only when that radio button is checked; otherwise "0".
        String is_secret = "0";
        if( order_is_secret_1.isChecked() )
            is_secret = "1";

        String api_url = this.getString(R.string.api_forum_url);

        // When the user is not logged in, the literal "none" is sent instead of a code.
        String sha1_member_check_code = "none";
        if( memberCheckCode != null )
            sha1_member_check_code = memberCheckCode;

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody.Builder formBuilder=new FormBody.Builder();
        formBuilder.add("p", "add" );
        formBuilder.add("forum_tp", "mybook" );
        formBuilder.add("is_secret", is_secret );//0 | 1
        formBuilder.add("member_check_code", sha1_member_check_code );//for 會員判別用
        formBuilder.add("ref_id", "3011" );

        formBuilder.add("subject", subject );
        formBuilder.add("cname", cname );
        formBuilder.add("content", content );

        // The platform ANDROID_ID value is sent so the server can tell devices apart.
        formBuilder.add("device_id", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));

        final FormBody formBody = formBuilder.build();

        // With SDK 30 and model X, the builder holds "sdkVerson:30 X;<serial>;invoice/" before
        // appendAndBuild adds the version name and the AndroidApp suffix.
        StringBuilder userAgentBuilder = new StringBuilder("sdkVerson:").append(deviceInfo.sdkVersion).append(" ").append(deviceInfo.model)
                .append(";").append(Build.SERIAL).append(";invoice/");
        String userAgent = StringUtils.appendAndBuild(deviceInfo.versionName, " AndroidApp", userAgentBuilder);

        //建立傳送資訊
        final Request request = new Request.Builder()
                .url( api_url )
                .addHeader("User-Agent", userAgent )
                .post(formBody)//post 傳送
                .build();

        //傳送 request
        okHttpClient.newCall(request).enqueue(new MultiRoleWrapper(deviceInfo, 23));

        // The dialog closes without waiting for the server, and the runnable fires two seconds
        // later whatever the call returns.
        postDialog.dismiss();
        this.handler.postDelayed(this.multiTaskRunnable , 2000 );
    }

    public final void loadInvoiceData(){
        //get preferences value
        SharedPreferences preferences = activity.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // If nothing was ever stored, the version defaults to "10303-1" and the data to null.
        String db_ver = preferences.getString("data_ver", "10303-1");//資料庫版號
        String data_str = preferences.getString("data_str", null);

        // Both version strings become integers through parseDigitsToInt, so the newer-than test
        // below is a plain integer comparison.
        int rawDataVer = InvoiceUtils.parseDigitsToInt(db_ver);
        int appDataVer = InvoiceUtils.parseDigitsToInt(InvoiceApp.dbVersion);

        boolean loadToDB = false;

        // The stored data is parsed again only when the stored version is newer than the loaded
        // one, or when nothing has been loaded yet (dbVersion null).
        if( rawDataVer > appDataVer ){
            loadToDB = true;
        }else{
            if( InvoiceApp.dbVersion == null )
                loadToDB = true;
        }

        //植入資料
        if( loadToDB ){
            // data_str is passed on as stored, so it may be null.
            InvoiceApp.parseSyncData( data_str );
        }

        // The bundled invoice page loads whether or not data was parsed.
        webView.loadUrl("file:///android_asset/invoice.html");
    }

    public final void updateMenuButtons(){
        SharedPreferences preferences = activity.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);

        // A bg_style of "2" selects the dark drawables; a missing key reads as "" and gives the
        // normal ones.
        boolean isBlackStyle = preferences.getString("bg_style", "").equals("2");

        // The home and more buttons are left alone. Callers set one of these buttons to the active
        // drawable after this runs.
        if( isBlackStyle ){
            forumButton.setBackgroundResource(R.drawable.button_menu_s2);
            numButton.setBackgroundResource(R.drawable.button_menu_s2);
            num2Button.setBackgroundResource(R.drawable.button_menu_s2);
            otherButton.setBackgroundResource(R.drawable.button_menu_s2);
            shareTopButton.setBackgroundResource(R.drawable.button_menu_s2);
        } else {
            forumButton.setBackgroundResource(R.drawable.button_menu);
            numButton.setBackgroundResource(R.drawable.button_menu);
            num2Button.setBackgroundResource(R.drawable.button_menu);
            otherButton.setBackgroundResource(R.drawable.button_menu);
            shareTopButton.setBackgroundResource(R.drawable.button_menu);
        }
    }

    /*
    * -------------------Standard Activity methods----------------------
    */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // New helper objects are made for each created instance; onStart relies on appHelper.
        appHelper = new InvoiceApp();
        statsCounter = new InvoiceHelper();

        activity = this;
        ready = true;
        reloading = false;
        // A push notification can open this screen after the user left with a double back press;
        // clear the exit flag, as carrier_first does, so that onResume keeps it open.
        InvoiceApp.dataLoaded = false;

        InvoiceApp.appName = "webview";
        Bundle extras = getIntent().getExtras();

        // With no extras, getString throws and the catch falls back to d_url. With extras but no
        // "url" key, currentUrl is left null.
        try {
            currentUrl = extras.getString("url");
            String url_chrome = extras.getString("url_chrome");
        } catch ( Exception e ){
            currentUrl = getResources().getString(R.string.d_url);
        }

        // When both "url" and "url_chrome" are present, this screen shows d_url while the given
        // URL opens in another app through ACTION_VIEW.
        if( extras != null && extras.containsKey("url_chrome") && extras.containsKey("url") ) {
            currentUrl = getResources().getString(R.string.d_url);
            Uri encodedURL = Uri.parse(extras.getString("url"));
            Intent intent = new Intent(Intent.ACTION_VIEW, encodedURL );
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            PackageManager packageManager = getPackageManager();
            // If the browser package tested below is among the apps that can handle the link, the
            // intent is pinned to it; otherwise the system picks the handler.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            int Size = activities.size();
            if( Size > 0 ){
                for( int i=0; i<Size; i++ ){
                    if( activities.get(i).activityInfo.packageName.equals("com.android.chrome") ){
                        intent.setPackage("com.android.chrome");
                    }
                }
            }

            // If no app can open the link, startActivity throws; the error is printed and this
            // screen stays open.
            try {
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if( extras != null && extras.containsKey("btnOn") ) {
            startButtonId = extras.getString("btnOn");
        }

        //取出 preferences 裡的資料
        SharedPreferences preferences = activity.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        // The stored code is empty when no member is logged in, and then memberCheckCode stays
        // null.
        String check_code = preferences.getString("member_check_code", "");//會員判斷碼, 登入沒有會員為空值

        if (check_code != null && !"".equals(check_code)) {
            memberCheckCode = preferences.getString("member_check_code", "");
        }

        //取得螢幕大小
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The pixel size is kept in static InvoiceApp fields; onStart reads them for the menu
        // button width and the ad size.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        InvoiceApp.screenWidthPixels = displayMetrics.widthPixels;
        InvoiceApp.screenHeightPixels = displayMetrics.heightPixels;

        statsCounter.countAndShowRatingDialog(activity, "user_count");

        new CallbackHolder(activity, 14).reportEvent("41010");
    }

    @Override
    public final void onStart() {
        super.onStart();

        //新增相關資訊到 appInvoice
        appHelper.initApp(activity);

        if( currentUrl != null && !"".equals(currentUrl) ) {
            // Only the bundled invoice page starts WinningNumbersDownloader.
            if( currentUrl.contains("file:///android_asset/invoice.html") ){
                new WinningNumbersDownloader(activity).startDelayedAsync(20);
            }
        }

        // The resource strings load only while prizeTextOne is still unset, so later starts skip
        // them.
        if( InvoiceApp.prizeTextOne == null ){
            appHelper.loadResourceStrings( activity );
        }

        // The page is built once: a later start keeps the WebView and where the user went in it,
        // and only points the ad area back at this screen.
        if( webView != null ) {
            InvoiceApp.adView = rootView.findViewById(R.id.lay_ad);
            return;
        }

        // Inflated with no parent; setContentView then attaches it as the whole screen.
        rootView = LayoutInflater.from( activity ).inflate(R.layout.webview, null);
        setContentView(rootView);

        LinearLayout lay_all= rootView.findViewById(R.id.lay_all);
        lay_top_all = rootView.findViewById(R.id.lay_top_all);
        LinearLayout lay_top= rootView.findViewById(R.id.lay_top);
        RelativeLayout lay_main= rootView.findViewById(R.id.lay_main);
        webView = rootView.findViewById(R.id.webview);
        progressBar = rootView.findViewById(R.id.pgs_loading);
        btn_show = rootView.findViewById(R.id.btn_show);
        btn_show.setVisibility(View.GONE);//一開始隱藏
        Button btn_refresh = rootView.findViewById(R.id.btn_refresh);
        Button btn_share = rootView.findViewById(R.id.btn_share);
        btn_forum_start = rootView.findViewById(R.id.btn_forum_start);//跟 forum有關
        btn_forum_start.setOnClickListener(new ActionClickListener(this, 7));

        btn_refresh.setOnClickListener(new ActionClickListener(this, 8));
        btn_show.setOnClickListener(new ActionClickListener(this, 9));
        btn_refresh.setOnClickListener(new ActionClickListener(this, 10));
        btn_share.setOnClickListener(new ActionClickListener(this, 11));

        //下方 menu 區變數
        homeButton = rootView.findViewById(R.id.btn_home);
        moreButton = rootView.findViewById(R.id.btn_more);
        forumButton = rootView.findViewById(R.id.btn_forum);
        numButton = rootView.findViewById(R.id.btn_num);
        num2Button = rootView.findViewById(R.id.btn_num_2);
        otherButton = rootView.findViewById(R.id.btn_other);
        shareTopButton = rootView.findViewById(R.id.btn_share_top);

        //設定下方按鍵排序等
        int buttonWidth = (int)(InvoiceApp.screenWidthPixels/5.0);
        int buttonHeight = InvoiceApp.matchParent;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);

        //切割成五等份
        homeButton.setLayoutParams(layoutParams);
        homeButton.setOnClickListener(new ActionClickListener(this, 0));
        moreButton.setOnClickListener(new ActionClickListener(this, 1));
        forumButton.setOnClickListener(new ActionClickListener(this, 2));
        numButton.setOnClickListener(new ActionClickListener(this, 3));
        num2Button.setOnClickListener(new ActionClickListener(this, 4));
        otherButton.setOnClickListener(new ActionClickListener(this, 5));
        shareTopButton.setOnClickListener(new ActionClickListener(this, 6));

        // JavaScript is needed for the page to reach the web_tools object added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//是否允許window.open開啟新視窗
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);//設定右側不留白
        webView.getSettings().setSupportZoom(true);//可縮放

        // The empty dialog is handed to PageWebViewClient, which uses it while pages load.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();

        webView.setWebViewClient(new PageWebViewClient(this, dialog));

        // The WebView keeps its default agent string and gets " invoice/", the version name and
        // the AndroidApp suffix added after it.
        StringBuilder webviewUserAgent = new StringBuilder();
        webviewUserAgent.append(webView.getSettings().getUserAgentString());
        webviewUserAgent.append(" invoice/");

        //加上字串: AndroidApp
        String userAgent = StringUtils.appendAndBuild(InvoiceApp.versionName, " AndroidApp", webviewUserAgent);

        webView.getSettings().setUserAgentString(userAgent);
        // Page scripts can reach the JsObject as window.web_tools.
        webView.addJavascriptInterface( new JsObject(activity), "web_tools");
        // Removes bridge names that some older platform WebViews register on their own, so page
        // scripts cannot use them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // The starting page loads here; the forum or other branch at the end of this method may
        // replace it.
        webView.loadUrl(currentUrl);

        //get preferences value
        SharedPreferences preferences = activity.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
        String style = preferences.getString("bg_style", "");
        // With the dark style, the top bar turns black and the five menu buttons use the dark
        // drawable, as updateMenuButtons does.
        if (style.equals("2")) {
            super.setTheme(R.style.myTheme_black);

            lay_top_all.setBackgroundColor(getResources().getColor(R.color.black));

            numButton.setBackgroundResource(R.drawable.button_menu_s2);
            num2Button.setBackgroundResource(R.drawable.button_menu_s2);
            forumButton.setBackgroundResource(R.drawable.button_menu_s2);
            otherButton.setBackgroundResource(R.drawable.button_menu_s2);
            shareTopButton.setBackgroundResource(R.drawable.button_menu_s2);
        }

        // InvoiceApp.adView holds this screen's ad container; the restart path above points it
        // here again.
        InvoiceApp.adView = rootView.findViewById(R.id.lay_ad);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_id_ba_webview));
        InvoiceApp.adView.addView(adView);

        final int screenHeight = InvoiceApp.screenHeightPixels;
        final int screenWidth = InvoiceApp.screenWidthPixels;
        // A portrait screen (for example 1080×1920) gets SMART_BANNER; landscape or square gets
        // BANNER.
        if (screenHeight > screenWidth)
            adView.setAdSize(AdSize.SMART_BANNER);
        else
            adView.setAdSize(AdSize.BANNER);

        AdRequest adRequest = new AdRequest.Builder().build();

        // A failure while loading the ad is printed and does not stop the screen.
        try {
            adView.loadAd(adRequest);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        adView.setAdListener(new AdListenerAdapter(this, 2));//監聽AdMob

        // Only "forum" and "other" change the page; any other value leaves the page loaded above.
        if( startButtonId != null ){
            if( startButtonId.equals("forum") ){
                loadForumPage();
            }else if( startButtonId.equals("other") ){
                updateMenuButtons();

                otherButton.setBackgroundResource(R.drawable.button_menu_a);

                currentUrl = "https://portal.example/other.php";
                webView.loadUrl( currentUrl );//讀取其他網頁
                btn_forum_start.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }

        // Once another screen sets dataLoaded, leaving this one closes it instead of keeping it on
        // the back stack.
        if( InvoiceApp.dataLoaded )
            finish();
    }

    @Override
    public final void onResume() {
        super.onResume();

        if( adView != null ) adView.resume();

        // The same flag closes the screen when it comes back to the front; onCreate clears it so
        // that a newly opened screen stays open.
        if( InvoiceApp.dataLoaded ) {
            finish();
            return;
        }

        // If no version name has been recorded yet, invoice_2 is started on top, and this screen
        // is not finished.
        if( InvoiceApp.versionName == null ) {
            Intent intent = new Intent();
            intent.setClass( activity , invoice_2.class);
            startActivity(intent);
        }
    }

    @Override
    public final void onDestroy() {
        if( adView != null )
            adView.destroy();

        if( webView != null ) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when that history is empty does the
        // activity handle the key itself.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Code 100 matches the request made in checkStoragePermission. A grant runs the
            // waiting action; a denial or an empty result shows a toast. Other codes are ignored.
            case 100: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new CallbackHolder(activity, 14).runAfterPermission();
                } else {
                    Toast.makeText(activity, "需同意檔案存取權限!", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    //確認有相關權限才能使用
    public final boolean checkStoragePermission(){
        // Only API 28 and lower check here; newer versions return true without asking. A false
        // return means the request is pending and onRequestPermissionsResult will carry the
        // result.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
            if( androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ) {

                androidx.core.app.ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        100);
                return false;
            }
        }
        return true;
    }

}
