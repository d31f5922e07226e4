/*
 * Fills the carrier screen when one of its menu buttons is clicked, working directly on the
 * carrier activity's public fields: preferences, mainLayout, the menu buttons, fragment and
 * dialogFragment. Action 0 swaps a new CarrierIndexFragment into lay_frame. Every other action
 * clears mainLayout and assembles a CarrierViewHolder with a five-button header, a summary line, a
 * title line, an update panel from CarrierSyncManager and a ListView, then wires each button to a
 * CarrierClickListener on that holder. Each click logs a Firebase Analytics event whose value
 * records the login state; the event name differs between the two paths.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
public final class CarrierListTabClickListener implements View.OnClickListener {
    /**
     * button is the clicked menu button, which each path restyles; action only tells 0 apart from
     * every other value.
     */
    public final int action;
    public final Button button;
    public final carrier carrier;

    public CarrierListTabClickListener(carrier carrier, Button button, int action) {
        this.action = action;
        this.carrier = carrier;
        this.button = button;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Button button = this.button;
        carrier carrierVar = this.carrier;
        switch (this.action) {
            case 0:
                // The key is spelled "is_carrier_loin" here and in the analytics events. It must
                // match the key the flag is stored under.
                if (((SharedPreferences) carrierVar.preferences.sharedPreferences).getBoolean("is_carrier_loin", false)) {
                    // initCardData runs on every logged-in click, before the new fragment replaces
                    // lay_frame.
                    carrierVar.initCardData();
                    Bundle bundle = new Bundle();
                    // Both branches log the same event name; the string value "true" or "false"
                    // records the login state.
                    bundle.putString("is_carrier_loin_2", "true");
                    carrierVar.mFirebaseAnalytics.logEvent("is_carrier_loin_2", bundle);
                    // The inline list layout is hidden while the fragment shows.
                    carrierVar.mainLayout.setVisibility(View.GONE);
                    // The _a drawable marks the active button. The clicked button becomes active,
                    // the carrier button becomes plain, and listButton is hidden rather than
                    // restyled.
                    carrierVar.carrierButton.setBackgroundResource(R.drawable.button_menu);
                    carrierVar.listButton.setVisibility(View.GONE);
                    button.setBackgroundResource(R.drawable.button_menu_a);
                    FragmentTransaction transaction = carrierVar.getSupportFragmentManager().beginTransaction();
                    CarrierIndexFragment carrierIndexFragment = new CarrierIndexFragment();
                    // Stored on the activity so that the current fragment can be reached from it;
                    // each click creates a new one.
                    carrierVar.fragment = carrierIndexFragment;
                    // The back-stack name lets Back return to the previous screen.
                    transaction.replace(R.id.lay_frame, carrierIndexFragment, null);
                    transaction.addToBackStack("carrierIndex");
                    // commit() is a normal commit that does not allow state loss, so
                    // calling it after state is saved throws.
                    transaction.commit();
                    // While the index is shown, the clicked button is relabelled "更新" (update).
                    button.setText("更新");
                } else {
                    // Without login, nothing on screen changes beyond this toast.
                    Toast.makeText(carrierVar.activity, "請先登入才能看清單!", Toast.LENGTH_SHORT).show();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("is_carrier_loin_2", "false");
                    carrierVar.mFirebaseAnalytics.logEvent("is_carrier_loin_2", bundle2);
                }
                carrierVar.restoreBrightness();
                return;
            default:
                // Same login check as action 0; the flag is read again on each click.
                if (((SharedPreferences) carrierVar.preferences.sharedPreferences).getBoolean("is_carrier_loin", false)) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("is_carrier_loin", "true");
                    carrierVar.mFirebaseAnalytics.logEvent("is_carrier_loin", bundle3);
                    // Old children are removed so that repeated clicks do not stack list views.
                    carrierVar.mainLayout.setVisibility(View.VISIBLE);
                    carrierVar.mainLayout.removeAllViews();
                    carrier activity = carrierVar.activity;
                    // The holder is wired by hand: self points back to the holder, carrierActivity
                    // is the carrier screen, and activity is that screen's activity field.
                    CarrierViewHolder carrierList = new CarrierViewHolder();
                    carrierList.cardInfo = "1";
                    // A successful HttpResult with no message is set as cacheHolder before any
                    // load runs.
                    HttpResult httpResult = new HttpResult();
                    httpResult.success = true;
                    httpResult.message = null;
                    carrierList.cacheHolder = httpResult;
                    carrierList.panel = null;
                    carrierList.carrierActivity = carrierVar;
                    carrierList.self = carrierList;
                    carrierList.activity = activity;
                    // A new InvoiceApp is initialised with the activity and kept as resultHolder.
                    // appTitle is static, so its value is shared across the process.
                    InvoiceApp invoiceApp = new InvoiceApp();
                    carrierList.resultHolder = invoiceApp;
                    invoiceApp.initApp(activity);
                    InvoiceApp.appTitle = "carrier_list_view";
                    // loader and prefs are created fresh on each click; prefs is a FileSaver on
                    // the activity.
                    carrierList.loader = new InvoiceHelper();
                    carrierList.prefs = new FileSaver(activity);
                    // The stored is_code_show value, defaulting to "2", replaces the "1" set
                    // above.
                    carrierList.cardInfo = activity.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE).getString("is_code_show", "2");
                    // This PrefsHelper, kind 14, is created only for this isSwitchHelpOn call.
                    new PrefsHelper(activity, 14).isSwitchHelpOn("41008");
                    // From here on, dialogFragment is the holder that showPanel and loadInvoices
                    // are called on below.
                    carrierVar.dialogFragment = carrierList;
                    LinearLayout linearLayout = new LinearLayout(activity);
                    carrierList.contentParent = linearLayout;
                    // contentParent stacks the header row, summary, title and list vertically, in
                    // that order.
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout headerRow = new LinearLayout(activity);
                    headerRow.setOrientation(LinearLayout.HORIZONTAL);
                    headerRow.setGravity(Gravity.CENTER);
                    int screenWidth = InvoiceApp.screenWidthPixels;
                    int buttonHeight = activity.getResources().getDimensionPixelSize(R.dimen.style_button_h);
                    // Each of the five header buttons is the screen width divided by 5.5. At 1080
                    // px that is 196 px each, or 980 px for all five before margins.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (screenWidth / 5.5d), buttonHeight);
                    // One LayoutParams object serves all five buttons. It uses the same
                    // style_margin_top value for the top, left and bottom margins and sets no
                    // right margin.
                    layoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin_top);
                    layoutParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin_top);
                    layoutParams.bottomMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin_top);
                    // The header row is 1.3 button heights tall: a 100 px button gives a 130 px
                    // row.
                    int rowButtonHeight = activity.getResources().getDimensionPixelSize(R.dimen.style_button_h);
                    int fontSize = activity.getResources().getDimensionPixelOffset(R.dimen.font_button_small_px);
                    ((LinearLayout) carrierList.contentParent).addView(headerRow, InvoiceApp.matchParent, (int) (rowButtonHeight * 1.3d));
                    // Buttons are added left to right as 選月份, 上月發票, 本月發票, 中獎記錄 and 更新. Their
                    // listeners are set only after the list exists.
                    Button monthButton = new Button(activity);
                    monthButton.setText("選月份");
                    monthButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    // fontSize, cast to float, is the text size of every header button.
                    float textSize = fontSize;
                    monthButton.setTextSize(textSize);
                    headerRow.addView(monthButton, layoutParams);
                    Button lastMonthButton = new Button(activity);
                    lastMonthButton.setText("上月發票");
                    lastMonthButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    lastMonthButton.setTextSize(textSize);
                    headerRow.addView(lastMonthButton, layoutParams);
                    Button thisMonthButton = new Button(activity);
                    thisMonthButton.setText("本月發票");
                    thisMonthButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    thisMonthButton.setTextSize(textSize);
                    headerRow.addView(thisMonthButton, layoutParams);
                    Button prizeButton = new Button(activity);
                    prizeButton.setText("中獎記錄");
                    prizeButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    prizeButton.setTextSize(textSize);
                    headerRow.addView(prizeButton, layoutParams);
                    Button updateButton = new Button(activity);
                    updateButton.setText("更新");
                    updateButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    updateButton.setTextSize(textSize);
                    headerRow.addView(updateButton, layoutParams);
                    // summaryView and titleView sit between the header and the list and share one
                    // params object. Their text is not set here.
                    TextView textView = new TextView(activity);
                    carrierList.summaryView = textView;
                    textView.setGravity(Gravity.CENTER);
                    // The summary uses the style_bg colour and the title uses orange.
                    carrierList.summaryView.setTextColor(activity.getResources().getColor(R.color.style_bg));
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(InvoiceApp.matchParent, InvoiceApp.wrapContent);
                    ((LinearLayout) carrierList.contentParent).addView(carrierList.summaryView, textParams);
                    TextView textView2 = new TextView(activity);
                    carrierList.titleView = textView2;
                    textView2.setGravity(Gravity.CENTER);
                    carrierList.titleView.setTextColor(activity.getResources().getColor(R.color.orange));
                    ((LinearLayout) carrierList.contentParent).addView(carrierList.titleView, textParams);
                    // The sync manager's fields are untyped here: logTag is used as a FileSaver
                    // and dirOrTask as a File, and the casts throw if they are not.
                    CarrierSyncManager carrierSyncManager = new CarrierSyncManager(activity, carrierVar);
                    carrierList.listAdapter = carrierSyncManager;
                    // Reads the last reload time. The cloud-invoice prize line is added only when
                    // nopaper_list.json exists.
                    String info = "※載具清單更新時間:" + ((FileSaver) carrierSyncManager.logTag).getString("carrier_list_reload_time");
                    // The prize list file is in the sync manager's directory, while
                    // carrier_list.json is looked up in the app's files directory further down.
                    String prizeListPath = ((File) carrierSyncManager.dirOrTask).getAbsolutePath() + "/nopaper_list.json";
                    if (InvoiceUtils.fileExists(prizeListPath)) {
                        StringBuilder builder = StringBuilders.create(info, "\n※雲端發票專屬獎中獎號碼更新時間:");
                        File file = new File(prizeListPath);
                        String editTime;
                        // If the file has gone since the check above, the time shows as empty
                        // instead of failing.
                        if (file.exists()) {
                            // lastModified gives the file's change time in epoch milliseconds.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(file.lastModified());
                            // Formatted in the device's default time zone and locale.
                            editTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime());
                        } else {
                            editTime = "";
                        }
                        info = builder.append(editTime).toString();
                    }
                    // The info text holds the reload time, the optional prize-list time, then
                    // three fixed notes, each on its own line.
                    String infoText = info + "\n※若消費筆數不全可按[更新]按鈕來更新資料\n※相關功能若有異常煩請反映\n※中獎資訊以電子發票整合平台為準";
                    // The update panel is built inside the sync manager's mLayout, with the update
                    // button above the left-aligned info text.
                    carrierSyncManager.mLayout = new LinearLayout(activity);
                    ((LinearLayout) carrierSyncManager.mLayout).setOrientation(LinearLayout.VERTICAL);
                    ((LinearLayout) carrierSyncManager.mLayout).setGravity(Gravity.CENTER_HORIZONTAL);
                    // The panel button's size comes from the style_button_w and style_button_h
                    // dimensions.
                    int updateButtonWidth = activity.getResources().getDimensionPixelSize(R.dimen.style_button_w);
                    int updateButtonHeight = activity.getResources().getDimensionPixelSize(R.dimen.style_button_h);
                    LinearLayout.LayoutParams updateButtonParams = new LinearLayout.LayoutParams(updateButtonWidth, updateButtonHeight);
                    // These margins are raw pixels, not scaled dimensions.
                    updateButtonParams.bottomMargin = 40;
                    carrierSyncManager.updateButton = new Button(activity);
                    ((Button) carrierSyncManager.updateButton).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.button_style));
                    ((Button) carrierSyncManager.updateButton).setText("更新");
                    ((LinearLayout) carrierSyncManager.mLayout).addView((Button) carrierSyncManager.updateButton, updateButtonParams);
                    LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(InvoiceApp.wrapContent, InvoiceApp.wrapContent);
                    infoParams.gravity = Gravity.LEFT;
                    // The info text sits left-aligned, with a 20 px gap below and a style_margin
                    // left indent.
                    infoParams.bottomMargin = 20;
                    infoParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin);
                    carrierSyncManager.infoView = new TextView(activity);
                    ((TextView) carrierSyncManager.infoView).setText(infoText);
                    ((TextView) carrierSyncManager.infoView).setTextColor(activity.getResources().getColor(R.color.style_bg));
                    ((LinearLayout) carrierSyncManager.mLayout).addView((TextView) carrierSyncManager.infoView, infoParams);
                    ((Button) carrierSyncManager.updateButton).setOnClickListener(new CarrierClickListener(carrierList, 0));
                    // The panel is only attached to the holder here; it is not added to
                    // contentParent.
                    carrierList.panel = (LinearLayout) carrierSyncManager.mLayout;
                    // The list fills the width minus style_margin_top on each side.
                    LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(InvoiceApp.matchParent, InvoiceApp.wrapContent);
                    listParams.leftMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin_top);
                    listParams.rightMargin = activity.getResources().getDimensionPixelSize(R.dimen.style_margin_top);
                    carrierList.listView = new ListView(activity);
                    ((LinearLayout) carrierList.contentParent).addView(carrierList.listView, listParams);
                    // The list is loaded once here. The staleness check below may load it again or
                    // show the panel instead.
                    carrierList.loadInvoices();
                    // Actions 0–4 pair with update, pick month, last month, this month and prize
                    // record, in that order.
                    updateButton.setOnClickListener(new CarrierClickListener(carrierList, 0));
                    monthButton.setOnClickListener(new CarrierClickListener(carrierList, 1));
                    lastMonthButton.setOnClickListener(new CarrierClickListener(carrierList, 2));
                    thisMonthButton.setOnClickListener(new CarrierClickListener(carrierList, 3));
                    prizeButton.setOnClickListener(new CarrierClickListener(carrierList, 4));
                    ((ListView) carrierList.listView).setOnItemClickListener(new ListItemClickListener(carrierList, 1));
                    // Added to the mainLayout cleared above, so the screen shows only this list
                    // content.
                    carrierVar.mainLayout.addView(carrierList.contentParent, InvoiceApp.matchParent, InvoiceApp.matchParent);
                    // Unlike action 0, here listButton becomes the active button and the clicked
                    // button becomes plain.
                    carrierVar.carrierButton.setBackgroundResource(R.drawable.button_menu);
                    button.setBackgroundResource(R.drawable.button_menu);
                    carrierVar.listButton.setBackgroundResource(R.drawable.button_menu_a);
                    // With no saved carrier_list.json, the update panel is shown instead of cached
                    // data.
                    String listPath = carrierVar.activity.getFilesDir().getAbsolutePath() + "/carrier_list.json";
                    if (!InvoiceUtils.fileExists(listPath)) {
                        carrierVar.dialogFragment.showPanel();
                    } else {
                        new Date().getTime();
                        // The reload time is read from the carrier's preferences and parsed with
                        // the same pattern used for the file time above.
                        String reloadTimeText = carrierVar.preferences.getString("carrier_list_reload_time");
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long reloadTime;
                        // An unreadable reload time counts as 0, and a 0 time skips both the panel
                        // and the reload.
                        try {
                            reloadTime = dateFormat.parse(reloadTimeText).getTime();
                        } catch (Exception e) {
                            e.printStackTrace();
                            reloadTime = 0L;
                        }
                        // A reload on the 28th of last month is earlier than the start of this
                        // month, so the panel is shown. A reload on the 3rd of this month calls
                        // loadInvoices a second time.
                        if (reloadTime != 0L) {
                            long startOfMonth = InvoiceUtils.startOfMonthMillis();
                            CarrierViewHolder listHolder = carrierVar.dialogFragment;
                            // Data last reloaded before this month began is stale, so the update
                            // panel is shown.
                            if (startOfMonth > reloadTime) {
                                listHolder.showPanel();
                            } else {
                                listHolder.loadInvoices();
                            }
                        }
                    }
                    // bg_style is read from the invoice.cof.tw_preferences file and defaults to an
                    // empty string.
                    SharedPreferences sharedPreferences = carrierVar.activity.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
                    // Runs after the menu backgrounds above, so the style "2" drawable wins for
                    // the carrier button.
                    if (sharedPreferences.getString("bg_style", "").equals("2")) {
                        carrierVar.carrierButton.setBackgroundResource(R.drawable.button_menu_s2);
                    }
                } else {
                    // Same refusal as action 0, logged under the event name is_carrier_loin.
                    Toast.makeText(carrierVar.activity, "請先登入才能看清單!", Toast.LENGTH_SHORT).show();
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("is_carrier_loin", "false");
                    carrierVar.mFirebaseAnalytics.logEvent("is_carrier_loin", bundle4);
                }
                // Brightness is restored whether or not the user was logged in.
                carrierVar.restoreBrightness();
                return;
        }
    }
}
