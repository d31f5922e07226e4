package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import invoice.cof.tw.R;
import invoice.cof.tw.carrier;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Click handler for the carrier screen's menu buttons. Action 0 opens the carrier index fragment;
 * any other value builds the carrier invoice list in code. Both paths need the stored login flag
 * and end by restoring brightness.
 */
public final class CarrierClickListener3 implements View.OnClickListener {
    public final int action;
    public final Button button;
    public final carrier carrier;

    public CarrierClickListener3(carrier carrierVar, Button button, int i) {
        this.action = i;
        this.carrier = carrierVar;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        Button button = this.button;
        carrier carrierVar = this.carrier;
        switch (i) {
            case 0:
                // The key is spelled "is_carrier_loin" here and in the analytics events. It must
                // match the key the flag is stored under.
                if (((SharedPreferences) carrierVar.preferences.sharedPreferences).getBoolean("is_carrier_loin", false)) {
                    carrierVar.initCardData();
                    Bundle bundle = new Bundle();
                    bundle.putString("is_carrier_loin_2", "true");
                    carrierVar.mFirebaseAnalytics.logEvent("is_carrier_loin_2", bundle);
                    // Visibility 8 is View.GONE, so the inline list layout is hidden while the
                    // fragment shows.
                    carrierVar.mainLayout.setVisibility(8);
                    carrierVar.carrierButton.setBackgroundResource(R.drawable.button_menu);
                    carrierVar.listButton.setVisibility(8);
                    button.setBackgroundResource(R.drawable.button_menu_a);
                    FragmentManager supportFragmentManager = carrierVar.getSupportFragmentManager();
                    FragmentTransaction backStackRecord = supportFragmentManager.beginTransaction();
                    CarrierRegistry carrierIndexFragment = new CarrierRegistry();
                    carrierVar.fragment = carrierIndexFragment;
                    // Op 2 is a replace into lay_frame. The back-stack name lets Back return to
                    // the previous screen.
                    backStackRecord.replace(R.id.lay_frame, carrierIndexFragment, null);
                    backStackRecord.addToBackStack("carrierIndex");
                    // commit() is a normal commit that does not allow state loss, so
                    // calling it after state is saved throws.
                    backStackRecord.commit();
                    // While the index is shown, the clicked button is relabelled "更新" (update).
                    button.setText("更新");
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT. Without login, nothing on screen changes
                    // beyond this toast.
                    Toast.makeText(carrierVar.activity, "請先登入才能看清單!", 0).show();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("is_carrier_loin_2", "false");
                    carrierVar.mFirebaseAnalytics.logEvent("is_carrier_loin_2", bundle2);
                }
                carrierVar.restoreBrightness();
                return;
            default:
                if (((SharedPreferences) carrierVar.preferences.sharedPreferences).getBoolean("is_carrier_loin", false)) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("is_carrier_loin", "true");
                    carrierVar.mFirebaseAnalytics.logEvent("is_carrier_loin", bundle3);
                    // Visibility 0 is View.VISIBLE. Old children are removed so that repeated
                    // clicks do not stack list views.
                    carrierVar.mainLayout.setVisibility(0);
                    carrierVar.mainLayout.removeAllViews();
                    carrier activity = carrierVar.activity;
                    CarrierViewHolder carrierList = new CarrierViewHolder();
                    carrierList.cardInfo = "1";
                    HttpResult httpResult = new HttpResult();
                    httpResult.success = true;
                    httpResult.message = null;
                    carrierList.cacheHolder = httpResult;
                    carrierList.panel = null;
                    carrierList.carrierActivity = carrierVar;
                    carrierList.self = carrierList;
                    carrierList.activity = activity;
                    InvoiceApp invoiceApp = new InvoiceApp();
                    carrierList.resultHolder = invoiceApp;
                    invoiceApp.initApp(activity);
                    InvoiceApp.appTitle = "carrier_list_view";
                    carrierList.loader = new InvoiceHelper();
                    carrierList.prefs = new FileSaver(activity);
                    // The stored is_code_show value, defaulting to "2", replaces the "1" set
                    // above.
                    carrierList.cardInfo = activity.getSharedPreferences("invoice.cof.tw_preferences", 0).getString("is_code_show", "2");
                    new PrefsHelper(activity, 14).isSwitchHelpOn("41008");
                    carrierVar.dialogFragment = carrierList;
                    LinearLayout linearLayout = new LinearLayout(activity);
                    carrierList.contentParent = linearLayout;
                    linearLayout.setOrientation(1);
                    LinearLayout linearLayout2 = new LinearLayout(activity);
                    linearLayout2.setOrientation(0);
                    linearLayout2.setGravity(17);
                    int i2 = InvoiceApp.screenWidthPixels;
                    Button button2 = button;
                    int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.style_button_h);
                    // Each of the five header buttons is the screen width divided by 5.5. At 1080
                    // px that is 196 px each, or 980 px for all five before margins.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (i2 / 5.5d), dimensionPixelSize);
                    layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin_top);
                    layoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin_top);
                    layoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin_top);
                    // The header row is 1.3 button heights tall: a 100 px button gives a 130 px
                    // row.
                    int dimensionPixelSize2 = activity.getResources().getDimensionPixelSize(R.dimen.style_button_h);
                    int dimensionPixelOffset = activity.getResources().getDimensionPixelOffset(R.dimen.font_button_small_px);
                    ((LinearLayout) carrierList.contentParent).addView(linearLayout2, InvoiceApp.noValue, (int) (dimensionPixelSize2 * 1.3d));
                    Button button3 = new Button(activity);
                    button3.setText("選月份");
                    button3.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    float f = dimensionPixelOffset;
                    button3.setTextSize(f);
                    linearLayout2.addView(button3, layoutParams);
                    Button button4 = new Button(activity);
                    button4.setText("上月發票");
                    button4.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    button4.setTextSize(f);
                    linearLayout2.addView(button4, layoutParams);
                    Button button5 = new Button(activity);
                    button5.setText("本月發票");
                    button5.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    button5.setTextSize(f);
                    linearLayout2.addView(button5, layoutParams);
                    Button button6 = new Button(activity);
                    button6.setText("中獎記錄");
                    button6.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    button6.setTextSize(f);
                    linearLayout2.addView(button6, layoutParams);
                    Button button7 = new Button(activity);
                    button7.setText("更新");
                    button7.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    button7.setTextSize(f);
                    linearLayout2.addView(button7, layoutParams);
                    TextView textView = new TextView(activity);
                    carrierList.summaryView = textView;
                    textView.setGravity(17);
                    carrierList.summaryView.setTextColor(activity.getResources().getColor(R.color.style_bg));
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(InvoiceApp.noValue, InvoiceApp.invalidValue);
                    ((LinearLayout) carrierList.contentParent).addView(carrierList.summaryView, layoutParams3);
                    TextView textView2 = new TextView(activity);
                    carrierList.titleView = textView2;
                    textView2.setGravity(17);
                    carrierList.titleView.setTextColor(activity.getResources().getColor(R.color.orange));
                    ((LinearLayout) carrierList.contentParent).addView(carrierList.titleView, layoutParams3);
                    CarrierSyncManager carrierSyncManager = new CarrierSyncManager(activity, carrierVar);
                    carrierList.listAdapter = carrierSyncManager;
                    // Reads the last reload time. The cloud-invoice prize line is added only when
                    // nopaper_list.json exists.
                    String str = "※載具清單更新時間:" + ((FileSaver) carrierSyncManager.logTag).getString("carrier_list_reload_time");
                    String str2 = ((File) carrierSyncManager.dirOrTask).getAbsolutePath() + "/nopaper_list.json";
                    if (InvoiceUtils.fileExists(str2)) {
                        StringBuilder builder = StringBuilders.create(str, "\n※雲端發票專屬獎中獎號碼更新時間:");
                        File file = new File(str2);
                        String editTime;
                        // If the file has gone since the check above, the time shows as empty
                        // instead of failing.
                        if (file.exists()) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(file.lastModified());
                            editTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                        } else {
                            editTime = "";
                        }
                        str = builder.append(editTime).toString();
                    }
                    String str3 = str + "\n※若消費筆數不全可按[更新]按鈕來更新資料\n※相關功能若有異常煩請反映\n※中獎資訊以電子發票整合平台為準";
                    carrierSyncManager.mLayout = new LinearLayout(activity);
                    ((LinearLayout) carrierSyncManager.mLayout).setOrientation(1);
                    ((LinearLayout) carrierSyncManager.mLayout).setGravity(1);
                    int dimensionPixelSize3 = activity.getResources().getDimensionPixelSize(R.dimen.style_button_w);
                    int dimensionPixelSize4 = activity.getResources().getDimensionPixelSize(R.dimen.style_button_h);
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(dimensionPixelSize3, dimensionPixelSize4);
                    // These margins are raw pixels, not scaled dimensions.
                    layoutParams4.bottomMargin = 40;
                    carrierSyncManager.updateButton = new Button(activity);
                    ((Button) carrierSyncManager.updateButton).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    ((Button) carrierSyncManager.updateButton).setText("更新");
                    ((LinearLayout) carrierSyncManager.mLayout).addView((Button) carrierSyncManager.updateButton, layoutParams4);
                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(InvoiceApp.invalidValue, InvoiceApp.invalidValue);
                    layoutParams5.gravity = 3;
                    layoutParams5.bottomMargin = 20;
                    layoutParams5.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin);
                    carrierSyncManager.infoView = new TextView(activity);
                    ((TextView) carrierSyncManager.infoView).setText(str3);
                    ((TextView) carrierSyncManager.infoView).setTextColor(activity.getResources().getColor(R.color.style_bg));
                    ((LinearLayout) carrierSyncManager.mLayout).addView((TextView) carrierSyncManager.infoView, layoutParams5);
                    ((Button) carrierSyncManager.updateButton).setOnClickListener(new CarrierClickListener(carrierList, 0));
                    carrierList.panel = (LinearLayout) carrierSyncManager.mLayout;
                    LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(InvoiceApp.noValue, InvoiceApp.invalidValue);
                    layoutParams6.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin_top);
                    layoutParams6.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin_top);
                    carrierList.listView = new ListView(activity);
                    ((LinearLayout) carrierList.contentParent).addView((ListView) carrierList.listView, layoutParams6);
                    // The list is loaded once here. The staleness check below may load it again or
                    // show the panel instead.
                    carrierList.loadInvoices();
                    // Actions 0–4 pair with update, pick month, last month, this month and prize
                    // record, in that order.
                    button7.setOnClickListener(new CarrierClickListener(carrierList, 0));
                    button3.setOnClickListener(new CarrierClickListener(carrierList, 1));
                    button4.setOnClickListener(new CarrierClickListener(carrierList, 2));
                    button5.setOnClickListener(new CarrierClickListener(carrierList, 3));
                    button6.setOnClickListener(new CarrierClickListener(carrierList, 4));
                    ((ListView) carrierList.listView).setOnItemClickListener(new ListItemClickListener(carrierList, 1));
                    LinearLayout linearLayout4 = (LinearLayout) carrierList.contentParent;
                    ViewGroup viewGroup = carrierVar.mainLayout;
                    int i3 = InvoiceApp.noValue;
                    viewGroup.addView(linearLayout4, i3, i3);
                    carrierVar.carrierButton.setBackgroundResource(R.drawable.button_menu);
                    button2.setBackgroundResource(R.drawable.button_menu);
                    carrierVar.listButton.setBackgroundResource(R.drawable.button_menu_a);
                    // With no saved carrier_list.json, the update panel is shown instead of cached
                    // data.
                    String str4 = carrierVar.activity.getFilesDir().getAbsolutePath() + "/carrier_list.json";
                    if (!InvoiceUtils.fileExists(str4)) {
                        carrierVar.dialogFragment.showPanel();
                    } else {
                        new Date().getTime();
                        String n = carrierVar.preferences.getString("carrier_list_reload_time");
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long reloadTime;
                        // An unreadable reload time counts as 0, and a 0 time skips both the panel
                        // and the reload.
                        try {
                            reloadTime = dateFormat.parse(n).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                            reloadTime = 0L;
                        }
                        if (reloadTime != 0L) {
                            long startOfMonth = InvoiceUtils.startOfMonthMillis();
                            CarrierViewHolder listView = carrierVar.dialogFragment;
                            // Data last reloaded before this month began is stale, so the update
                            // panel is shown.
                            if (startOfMonth > reloadTime) {
                                listView.showPanel();
                            } else {
                                listView.loadInvoices();
                            }
                        }
                    }
                    Context context = carrierVar.activity;
                    int i4 = InvoiceApp.screenWidthDp;
                    SharedPreferences sharedPreferences = context.getSharedPreferences("invoice.cof.tw_preferences", 0);
                    sharedPreferences.edit();
                    // Runs after the menu backgrounds above, so the style "2" drawable wins for
                    // the carrier button.
                    if (sharedPreferences.getString("bg_style", "").equals("2")) {
                        carrierVar.carrierButton.setBackgroundResource(R.drawable.button_menu_s2);
                    }
                } else {
                    Toast.makeText(carrierVar.activity, "請先登入才能看清單!", 0).show();
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("is_carrier_loin", "false");
                    carrierVar.mFirebaseAnalytics.logEvent("is_carrier_loin", bundle4);
                }
                carrierVar.restoreBrightness();
                return;
        }
    }
}
