/*
 * Reads uniform invoices from a scan or typed fields, settles the two-month prize period, checks
 * the number against prize data and stores it in a local SQLite table. A scan result, from the
 * ZXing IntentIntegrator, an external scanner app or the embedded barcode view, enters
 * handleScanResult, which calls parseRawContent to split the text into track letters, number, ROC
 * year, month and random code and fill the input fields. buildInvoiceKey then joins period and
 * number into qrContent, which checkPrize and saveInvoice hand to InvoiceApp. When the period is
 * missing or ambiguous, a dialog lets the user pick it before checking. rocYear, periodMonth,
 * hasPeriod and yearMonth are shared state, so parsing must run before the key is built, and the
 * key before checking or saving.
 */
package invoice.cof.tw;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.zxing.client.android.BeepManager;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.Calendar;

import unnamed.ButtonClickListener;
import unnamed.CallbackHolder;
import unnamed.ChangeTracker;
import unnamed.CheckChangeListener;
import unnamed.TorchClickListener;
import unnamed.EInvoiceMenuFragment;
import unnamed.FileSaver;
import unnamed.FocusListener;
import unnamed.InputWatcher;
import unnamed.InvoiceActivity;
import unnamed.InvoiceApp;
import unnamed.InvoiceDbHelper;
import unnamed.InvoiceHelper;
import unnamed.InvoicePrizeChecker;
import unnamed.InvoiceUtils;
import unnamed.UpperCaseTransformation;
import unnamed.MultiRoleWrapper;
import unnamed.RatingRunnable;
import unnamed.StringUtils;

/**
 * Most fields are public, and the listener and helper objects created in onCreate are each handed
 * this activity as their first argument.
 */
public class e_invoice extends FragmentActivity {
    /**
     * Plays the winning sound loaded in onCreate; onDestroy releases it and sets it to null.
     */
    public SoundPool soundPool;
    public int winSoundId;
    public InvoiceActivity appState;
    /**
     * Opened in onCreate on the preference file that holds play_type, is_code_show and
     * order_voice; onResume opens the same file to read data_ver and data_str.
     */
    public SharedPreferences prefs;
    public FileSaver prefStore;
    public Button contentButton;
    public AdView adView;
    public String lastMessage;
    public e_invoice activity;
    /**
     * Period year in the ROC calendar, the Gregorian year minus 1911; for example 2023 gives 112.
     */
    public int rocYear;
    public SQLiteDatabase invoiceDb;
    public InvoiceDbHelper dbHelper;
    public Toast toast;
    public LinearLayout scannerLayout;
    public Switch modeSwitch;
    public DatePicker datePicker;
    /**
     * Month of the period; odd values are rounded up to the closing even month wherever labels or
     * keys are built.
     */
    public int periodMonth;
    /**
     * yearMonth is the five-character period key such as 11204, or 00000 when no period is known;
     * pendingQrContent keeps the last scan that could not be parsed.
     */
    public String yearMonth, pendingQrContent;
    public DecoratedBarcodeView barcodeView;
    public BeepManager beepManager;
    /**
     * Passed to barcodeView.decodeContinuous in onCreate, so it receives results from the embedded
     * scanner.
     */
    public final MultiRoleWrapper decodeCallback = new MultiRoleWrapper(this, 19);
    /**
     * rawContent keeps the scanned text as received; qrContent starts equal to it but is trimmed
     * by parseRawContent or replaced by buildInvoiceKey or joinInvoiceNumber, so the two can
     * differ.
     */
    public String lastCode, qrContent, rawContent;
    public InvoiceApp utils;
    public final String tag = getClass().getSimpleName();
    /**
     * Engine code from the play_type preference; 3 selects the IntentIntegrator path and is also
     * the fallback in onActivityResult.
     */
    public String scanEngine;
    public CheckBox continuousCheck;
    /**
     * Static, so the count of continuous scans survives new instances of this activity in the same
     * process; it drives the reminder toast in handleScanResult.
     */
    public static int scanCount;
    public TextView textViewDate, txt_month, txt_source, txt_msg;
    public EditText txt_abc, edt_num, edt_rand;
    public Button btn_x;
    public boolean isReady = false;
    /**
     * When false, buildInvoiceKey writes 00000 as the period and updateMonthLabel asks the user to
     * set it.
     */
    public boolean hasPeriod;
    public String mode;
    /**
     * Defaults only; onCreate overwrites both from preferences. codeShowMode 2 shows the raw QR
     * text, and orderVoice 1 enables the win sound.
     */
    public String codeShowMode = "1", orderVoice = "1";

    /**
     * Starts one scan with the engine saved in preferences. Engine 3 uses IntentIntegrator and
     * returns at once, its result arriving in the parseActivityResult branch of onActivityResult.
     * Other engines build an intent and start it with request code 1235: engine 1 names the ZXing
     * capture activity explicitly, engine 4 uses its own action, and any other value uses the
     * generic ZXing scan action.
     */
    public final void startScan() {
        scanEngine = prefs.getString("play_type", "3");
        boolean b = InvoiceApp.adRemoved;
        Intent intent;

        if (scanEngine.equals("3")) {
            // Unlocking orientation lets the capture screen rotate with the device.
            IntentIntegrator qrscan = new IntentIntegrator(this);
            qrscan.setOrientationLocked(false);
            qrscan.initiateScan();
            return;

        } else if (scanEngine.equals("4")) {// QRCode掃描祕書
            intent = new Intent("tw.bluezz.qrcode.SCAN");

        } else {// ZXING掃描器
            intent = new Intent("com.google.zxing.client.android.SCAN");
        }

        // Replaces the intent chosen above so the scan goes to that exact package and activity
        // instead of any app that handles the action.
        if (scanEngine.equals("1")) {// zxing
            intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.setClassName("com.google.zxing.client.android", "com.google.zxing.client.android.CaptureActivity");
        }
        try {
            // When both fields are already complete, qrContent is refreshed to letters plus number
            // before the scanner takes over the screen.
            if (txt_abc.getText().toString().length() == 2 && edt_num.getText().toString().length() == 8) {
                joinInvoiceNumber();
            }
            // Throws ActivityNotFoundException when no installed app handles the intent, which
            // leads to the install dialog below.
            startActivityForResult(intent, 1235);// 帶回傳值

        } catch (ActivityNotFoundException e) {
            AlertDialog.Builder filedown_dialog = new AlertDialog.Builder(this);

            filedown_dialog.setTitle("選擇掃描引擎後開始掃描");

            if (scanEngine.equals("1")) {
                filedown_dialog.setMessage("『ZXING 條碼掃描器』需另外安裝才能使用電子發票掃描功能，您也可以從[設定]選用其他引擎,或沿用內建掃描器免安裝\n是否下載安裝?");

            } else {
                filedown_dialog.setMessage("『QRCode掃描祕書』需另外安裝才能使用電子發票掃描功能，您也可以從[設定]選用其他引擎,或沿用內建掃描器免安裝\n是否下載安裝?");
            }
            filedown_dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int btn_id) {

                    try {
                        // Opens the store page through the market scheme; any failure here, such
                        // as no store app, is only logged.
                        Uri uri = Uri.parse("market://details?id=com.google.zxing.client.android");
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } catch (Exception e) {
                        e.toString();
                        Log.e(tag, e.toString());
                    }
                }

            });
            filedown_dialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int btn_id) {

                }
            });

            // Saves engine 3 and calls startScan again; that path returns before the try block, so
            // the retry cannot come back to this dialog.
            filedown_dialog.setNeutralButton("沿用內建掃描器", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int btn_id) {
                    prefs.edit().putString("play_type", "3").apply();

                    startScan();
                }
            });

            try {
                // Showing a dialog on a finishing activity fails, so the check guards it and the
                // catch falls back to a toast.
                if (!isFinishing()) {
                    filedown_dialog.show();
                }
            } catch (Exception e2) {
                Toast.makeText(this, "您的手機無法使用電子發票功能!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 更新按鈕狀態.
     */
    public final void updateButtonState() {
        // Enables the content button once the number has at least 8 characters, the random code at
        // least 4 and the letters at least 2; this method never disables it.
        if (edt_num.getText().toString().length() >= 8 && edt_rand.getText().toString().length() >= 4) {
            if (edt_num.getText().toString().length() >= 8 && edt_rand.getText().toString().length() >= 4 && txt_abc.getText().toString().length() >= 2) {
                contentButton.setEnabled(true);
            }
        }
    }

    /**
     * 組成年月
     */
    public final void buildInvoiceKey() {
        //A.組成年月
        int tmp2Month = periodMonth;
        // Rounds an odd month up to the even month that closes its two-month period, so 3 becomes
        // 4; the periodMonth field itself is not changed.
        if (tmp2Month % 2 == 1) {
            tmp2Month++;
        }

        // Pads the month to two digits: year 112 with month 4 gives 11204, and with month 10 gives
        // 11210.
        if (tmp2Month >= 10) {
            yearMonth = "" + rocYear + tmp2Month;
        } else {
            yearMonth = "" + rocYear + "0" + tmp2Month;
        }

        // Without a period the key uses 00000, which handleScanResult takes as the sign to ask the
        // user for the period.
        if (!hasPeriod) {
            yearMonth = "00000";
        }

        //B.組成發票號
        boolean b = InvoiceApp.adRemoved;
        // Placeholder used when the letters are not exactly two characters, so the key keeps its
        // fixed layout.
        String tmp2Abc = "??";
        if (txt_abc.getText().toString().length() == 2) {
            tmp2Abc = txt_abc.getText().toString();
        }

        // Only an 8-character number updates qrContent, giving for example 11204AB12345678;
        // otherwise the previous value stays and a toast is shown.
        if (edt_num.getText().toString().length() == 8) {
            qrContent = yearMonth + tmp2Abc + edt_num.getText().toString();
        } else {
            try {
                Toast.makeText(activity, "發票號碼必須為8位數", Toast.LENGTH_SHORT).show();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * 檢查中獎
     *
     * @return 中獎回傳true.
     */
    public final boolean checkPrize() {

        //--------------------------------取得中獎詳情s------------------------------------
        InvoicePrizeChecker prizeInfo = InvoiceApp.parseInvoiceNumber(qrContent);
        // InvoiceApp.checkPrize decides the result from the parsed key: dirty marks a win and
        // values holds the message text. rawContent is then parsed again only to read the shop
        // amount and date.
        ChangeTracker state = InvoiceApp.checkPrize(prizeInfo);
        prizeInfo = InvoiceApp.parseInvoiceNumber(rawContent);
        int shopMoneyInDec = 0;
        if (prizeInfo.prizeTypes2 != null) {
            // The amount is read as hexadecimal, so 0000012C gives 300. A parse failure leaves 0,
            // which drops the total from the result text.
            String shopMoneyInHex = (String) prizeInfo.prizeTypes2;
            try {shopMoneyInDec = Integer.parseInt(shopMoneyInHex, 16);}catch (Exception ignored){}

        }
        String shopDate = (String) prizeInfo.numbers2;
        try {
            // Turns YYYMMDD into YYY/MM/DD; the second insert at 6 counts the first slash, so
            // 1120315 becomes 112/0315 and then 112/03/15. A short or missing date throws and
            // leaves shopDate as it was.
            StringBuffer sBuff = new StringBuffer(shopDate);
            sBuff.insert(3,"/");
            sBuff.insert(6,"/");//插入"/"YYYMMDD，需插入兩次
            shopDate = sBuff.toString();
        } catch (Exception ignored) {}
        //---------------------------------取得中獎詳情e------------------------------------

        //---------------------------------顯示對獎結果----------------------------------
        if (state.dirty) {
            // The sound plays only when the order_voice preference is 1.
            if(orderVoice.equals("1"))
                soundPool.play(winSoundId, 1, 1, 0, 0, 1);
            //**恭喜中獎
            try {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("恭喜中獎").setMessage((String) state.values).setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        //do nothing
                    }
                });
                if (!this.isFinishing()) {
                    alertDialogBuilder.show();
                }
                String resultText;
                // The total appears only for a non-zero amount.
                if (shopMoneyInDec != 0) {
                    resultText = "對獎結果》日期:" + shopDate +" 總計:" +shopMoneyInDec + "元 " + state.values;
                }else{
                    resultText = "對獎結果》日期:" + shopDate + " " + state.values;
                }
                txt_msg.setText(resultText);
            } catch (Exception e) {
                // If building or showing the dialog throws, the number and prize message still
                // reach the user as a toast.
                Toast.makeText(this, qrContent + "\n" + state.values, Toast.LENGTH_SHORT).show();
            }
            // True only on a win; handleScanResult continues continuous scanning only on false.
            return true;

        } else {
            String resultText;

                 if (shopMoneyInDec != 0) {
                    resultText = "對獎結果》日期:" + shopDate +" 總計:" +shopMoneyInDec + "元 " + state.values;
                }else{
                     resultText = "對獎結果》日期:" + shopDate + " " + state.values;
                }

            txt_msg.setText(resultText);
            // Non-winning results also go through showMessage, which stacks them with the previous
            // message.
            showMessage(Toast.LENGTH_LONG, qrContent + "\n" + (String) state.values);

        }
        return false;
    }

    public final void showHelp() {
        // Shows the local help page in a dialog through a WebView with JavaScript enabled, and
        // registers a JsObject_e_invoice under the name web_tools so the page's script can call
        // into it.
        WebView wv;
        RelativeLayout.LayoutParams lp;
        RelativeLayout layWebview=null;
        wv = new WebView(activity);
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        JsObject_e_invoice web_tools  = new JsObject_e_invoice(this , activity);

        wv.addJavascriptInterface(web_tools, "web_tools");//讓網頁版可以調用程式,需設定@JavascriptInterface

        layWebview = new RelativeLayout(activity);
        layWebview.addView(wv);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setPositiveButton("關閉", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // do nothing
                }
            });
            alertDialogBuilder.setView(layWebview);
            if (!this.isFinishing()) {
                alertDialogBuilder.show();
            }
            // The page is loaded after the dialog is requested; if building the dialog throws, the
            // exception is printed and nothing is loaded.
            wv.loadUrl("file:///android_asset/qr.html");
            return;
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * 合併發票字軌號碼+號碼
     */
    public final void joinInvoiceNumber() {
        // Joins letters and number with no period, such as AB12345678; startScan calls it when
        // both fields are complete.
        qrContent = txt_abc.getText().toString() + edt_num.getText().toString();
    }
    /**
     * 呼叫選單決定發票期別.
     *
     * @param title  ,標題
     * @param labels 選項陣列
     * @param years  年陣列
     * @param months 月陣列
     */
    public final void showPeriodDialog(String title, String[] labels, final int[] years, final int[] months) {

        // The item at index which selects years[which] and months[which], so the labels, years and
        // months arrays must share length and order.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder.setTitle(title).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The choice fixes the period, so the key is rebuilt, the label refreshed and the
                // prize checked at once; nothing is written to the database in this handler.
                periodMonth = months[which];
                rocYear = years[which];
                hasPeriod = true;
                buildInvoiceKey();
                updateMonthLabel();
                checkPrize();
            }
        })
                .setNegativeButton("取消(不儲存)", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        try {
            if (!this.isFinishing()) {
                alertDialogBuilder.show();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "跳出視窗異常!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 處理掃描結果
     *
     * @param qrBarcode ,QR CODE或ACTIVITY傳回內容
     */
    public final void handleScanResult(String qrBarcode)
    {
        // Both fields start as the raw scan; parseRawContent may later trim qrContent and
        // buildInvoiceKey replace it.
        rawContent = qrBarcode;
        qrContent  = qrBarcode;
        // Mode 2 shows the raw text; any other mode hides the source line.
        if(codeShowMode.equals("2")){
            txt_source.setText("QR內容:" + qrContent);
        }else{
            txt_source.setVisibility(View.GONE);
        }
        boolean isA = InvoiceApp.adRemoved;
        InvoicePrizeChecker invoiceInfo ;
        invoiceInfo = InvoiceApp.parseInvoiceNumber(qrContent);
        // Only when numbers2 holds a date that InvoiceApp.isValidDate accepts is the two-period
        // dialog below offered.
        boolean isValidDate = invoiceInfo.numbers2 != null && InvoiceApp.isValidDate((String) invoiceInfo.numbers2);

        // parsed is false for text InvoiceApp cannot read; that case ends in a toast and the help
        // page.
        if (invoiceInfo.parsed) {// 為電子發票時

            if(isValidDate){// 雙月並存
                String[] labels ={"",""};
                int[] years ={0,0};
                int[] months ={0,0};
                // Both period options share one index across labels, years and months
                // (even months). For example, month 4 in year 112 offers "112年3、4月" (112, 4) or
                // "112年5、6月" (112, 6). Month 12 rolls over to 1-2 of the next year.
                int month = Integer.parseInt(invoiceInfo.json);// 月
                int year = Integer.parseInt(invoiceInfo.rawData);//年
                if(month==12){
                    years[0] =year;
                    years[1] =year+1;
                    months[0] =12;
                    months[1] =2;
                    labels[0] =years[0] + "年11、12月";
                    labels[1] =years[1] + "年1、2月";
                }else{
                    years[0] =year;
                    years[1] =year;
                    months[0] =month;
                    months[1] =month+2;
                    labels[0] =year+"年"+(month-1)+"、" +month+"月";
                    labels[1] =year+"年"+(month+1)+"、" +(month+2)+"月";

                }
                // Parsing fills the fields before the dialog opens, so the chosen option only has
                // to set year and month.
                parseRawContent();
                showPeriodDialog("雙月最後一天的發票店家有可能歸屬本期或下期，需以人工選取才無誤判風險!", labels,years,months);
                return;
            }else{// 單一發票
                parseRawContent();
                // yearMonth stays null until buildInvoiceKey has run once, for example when
                // parseRawContent rejected the text early.
                if (yearMonth == null) {
                    yearMonth = "00000";
                }
                if (!yearMonth.equals("00000")) {
                    // Continuous scanning restarts only after a non-winning result, so a win stops
                    // the loop and leaves its dialog on screen.
                    if(!checkPrize()){//無中頭獎時

                        if(continuousCheck.isChecked()){//如果勾選連續掃描
                            // scanCount starts at 0, so the reminder shows on the first scan and
                            // then on the 6th, 11th and so on.
                            if(scanCount%5==0){//第一次及每5次提醒
                                Toast.makeText(this, "統一發票連續掃瞄開始,若想離開請按回上鍵!", Toast.LENGTH_SHORT).show();
                            }
                            scanCount++;
                            txt_msg.setText("對獎結果:");
                            if(adView!=null) {
                                adView.destroy();
                            }
                            // startScan only launches the scanner, and its result arrives later
                            // through onActivityResult, so the save below still runs for this
                            // scan.
                            startScan();
                        }
                    }


                    // Saving runs for winning and non-winning invoices alike.
                    saveInvoice(qrContent);
                    return;
                }

                final int tmpYears[] = {0, 0, 0};//年
                final int tmpMonths[] = {0, 0, 0};//月

                final String tmpLabels[] = {"", "", ""};
                // Time.month is 0-based. endMonth becomes the even month that ends the current period;
                // for example, March (month 2) gives 4. The three options are this period and the
                // two before it.
                Time now = new Time();
                now.setToNow();
                // Current year converted to ROC by subtracting 1911.
                int tmpYear = now.year - 1911;

                int endMonth = now.month + 1;
                if (endMonth % 2 == 1) {//單月換雙月
                    endMonth = now.month + 2;
                }

                // For January or February (endMonth 2) the options are month 2 of this year and
                // months 12 and 10 of last year.
                if (endMonth <= 2) {//後兩期歸上一年
                    tmpYears[0] = tmpYear;
                    tmpYears[1] = tmpYear - 1;
                    tmpYears[2] = tmpYear - 1;
                    tmpMonths[0] = endMonth;
                    tmpMonths[1] = 12;
                    tmpMonths[2] = 10;
                    tmpLabels[0] = tmpYear + "年" + (endMonth - 1) + "、" + endMonth + "月";
                    tmpLabels[1] = tmpYears[1] + "年11、12月";
                    tmpLabels[2] = tmpYears[2] + "年9、10月";
                } else if (endMonth <= 4) {//最後一期歸上一年
                    tmpYears[0] = tmpYear;
                    tmpYears[1] = tmpYear;
                    tmpYears[2] = tmpYear - 1;
                    tmpMonths[0] = endMonth;
                    tmpMonths[1] = endMonth - 2;
                    tmpMonths[2] = 12;
                    tmpLabels[0] = tmpYear + "年" + (endMonth - 1) + "、" + endMonth + "月";
                    tmpLabels[1] = tmpYear + "年" + (endMonth - 3) + "、" + (endMonth - 2) + "月";
                    tmpLabels[2] = tmpYears[2] + "年11、12月";
                } else {
                    tmpYears[0] = tmpYear;
                    tmpYears[1] = tmpYear;
                    tmpYears[2] = tmpYear;
                    tmpMonths[0] = endMonth;
                    tmpMonths[1] = endMonth - 2;
                    tmpMonths[2] = endMonth - 4;
                    tmpLabels[0] = tmpYear + "年" + (endMonth - 1) + "、" + endMonth + "月";
                    tmpLabels[1] = tmpYear + "年" + (endMonth - 3) + "、" + (endMonth - 2) + "月";
                    tmpLabels[2] = tmpYear + "年" + (endMonth - 5) + "、" + (endMonth - 4) + "月";
                }

                showPeriodDialog("請確認發票的期別", tmpLabels, tmpYears, tmpMonths);
            }

        } else {
            String strAlert = "格式錯誤!請重新掃瞄";
            Toast.makeText(this, strAlert, Toast.LENGTH_SHORT).show();
            // Kept so the unreadable text is still held after the help page opens.
            pendingQrContent =qrContent;
            showHelp();

        }
    }


    /**
     * 儲存發票
     * @param qrContent,QR code 內容
     */
    public final boolean saveInvoice(String qrContent) {
        //B.更新資料
        String errStr = null;
        // The key is rebuilt first so yearMonth and qrContent match the current fields. The
        // parameter is only tested for null; parsing, the prize check and messages use the
        // qrContent field. Returns false for missing content, a number that is not exactly 8
        // characters, or a number with any non-digit character; a duplicate counts as success with
        // its own message.
        buildInvoiceKey();
        boolean hasErr = false;
        InvoiceApp.initDates();
        // The helper is opened here and reopened before the query; both the error and the success
        // exits close the helper and the database.
        dbHelper = new InvoiceDbHelper(this, "invoice");
        invoiceDb = dbHelper.getReadableDatabase();

        ContentValues cv = new ContentValues();

        //是否內容空白
        if (qrContent != null) {
            //是否號碼不足
            if (edt_num.getText().toString().length() == 8) {

                //--------------------------------取得中獎資料s------------------------------------
                InvoicePrizeChecker prizeResult = null;

                // The prize state comes from the rebuilt key, while the shop amount, date and
                // random code come from the raw scan.
                prizeResult =InvoiceApp.parseInvoiceNumber(this.qrContent);
                ChangeTracker state;
                state =InvoiceApp.checkPrize(prizeResult);
                prizeResult =InvoiceApp.parseInvoiceNumber(rawContent);

                boolean check4Number = true;
                // Each character must match one of the ten digits; a single other character sets
                // check4Number to false.
                for (int i = 0; i < edt_num.getText().toString().length(); i++) {
                    boolean check4Dig = false;
                    for (int d = 0; d < 10; d++) {
                        if (edt_num.getText().toString().substring(i, i + 1).equals("1234567890".substring(d, d + 1))) {
                            check4Dig = true;

                        }
                        boolean b = InvoiceApp.adRemoved;
                    }
                    if (!check4Dig) {
                        check4Number = false;
                    }

                }

                if (check4Number) {

                    String month = yearMonth;
                    String num = edt_num.getText().toString();
                    boolean tmpAdRemoved = InvoiceApp.adRemoved;
                    dbHelper.close();
                    dbHelper = new InvoiceDbHelper(this, "invoice");
                    invoiceDb = dbHelper.getReadableDatabase();

                    // year_month and num together form the lookup key, so the same number in
                    // another period is a separate row.
                    Cursor dupCursor = invoiceDb.rawQuery("select * from invoice where year_month = ? and num = ?", new String[]{month, num});
                    boolean isDup = dupCursor.getCount() > 0;
                    dupCursor.close();
                    if (isDup) {
                        if (txt_abc.getText().toString() != null) {
                            // The duplicate branch refreshes letters, QR text, prize state, date
                            // and shop data, and leaves year_month, num and rand_num as stored.
                            cv.put("abc", StringUtils.normalize(txt_abc.getText().toString()));
                        }
                        cv.put("qr_content", rawContent);
                        cv.put("state", (String) state.previousStates);
                        cv.put("state_msg", (String) state.values);
                        cv.put("sys_date", InvoiceApp.todayDate);
                        // 商店
                        if (prizeResult.prizeTypes2 != null) {
                            String shopMoneyInHex = (String) prizeResult.prizeTypes2;
                            int shopMoneyInDec = 0;
                            try {shopMoneyInDec = Integer.parseInt(shopMoneyInHex, 16);}catch (Exception ignored){}
                            // A zero or unparsable amount is not written, so any stored shop_money
                            // stays.
                            if (shopMoneyInDec != 0) {
                                cv.put("shop_money", shopMoneyInDec);
                            }
                        }
                        if (prizeResult.numbers2 != null) {
                            cv.put("shop_date", (String) prizeResult.numbers2);
                        }

                        boolean tmpAdRemoved3 = InvoiceApp.adRemoved;
                        invoiceDb.update("invoice", cv, "year_month = ? and num = ?", new String[]{yearMonth, edt_num.getText().toString()});
                        // Not an error: the row has been updated and this text replaces the
                        // success message.
                        errStr = "號碼已儲存過!";
                    } else {

                        cv.put("year_month", yearMonth);
                        if (txt_abc.getText().toString() != null) {
                            cv.put("abc", StringUtils.normalize(txt_abc.getText().toString()));
                        }

                        if(edt_rand.getText().toString() != null) {
                            cv.put("rand_num", edt_rand.getText().toString() );
                        }else {
                            cv.put("rand_num", (String)prizeResult.prizeTypes1);
                        }
                        cv.put("num", edt_num.getText().toString());
                        cv.put("qr_content", rawContent);
                        cv.put("state", (String) state.previousStates);
                        cv.put("state_msg", (String) state.values);
                        cv.put("sys_date", InvoiceApp.todayDate);
                        cv.put("shop_date", (String) prizeResult.numbers2);

                        try {
                            int shopMoneyInDec = 0;
                            String shopMoneyInHex = (String) prizeResult.prizeTypes2;
                            if (shopMoneyInHex != null) {
                                shopMoneyInDec = Integer.parseInt(shopMoneyInHex, 16);
                            }
                            // A zero amount or a failed parse leaves shop_money out of the new
                            // row.
                            if (shopMoneyInDec != 0) {
                                cv.put("shop_money", shopMoneyInDec);
                            }
                        } catch (Exception ignored) {
                        }

                        boolean tmpAdRemoved2 = InvoiceApp.adRemoved;
                        invoiceDb.insert("invoice", null, cv);

                    }

                } else {
                    hasErr = true;
                    errStr = "null號碼非數字";
                }
            } else {
                hasErr = true;
                errStr = "null號碼不足";
            }
        } else {
            hasErr = true;
            errStr = "null內容空白";
        }

        if (hasErr) {//新增錯誤時
            // The failure toast shows the key and the reason; both database handles are closed
            // before false is returned.
            Toast.makeText(activity, this.qrContent + "\n" + errStr + "\n儲存失敗,請確認號碼格式是否正確!", Toast.LENGTH_LONG).show();
            try {
                if (dbHelper != null) {
                    dbHelper.close();
                }
                if (invoiceDb != null) {
                    invoiceDb.close();
                }
            } catch (Exception ignored) {
            }

            return false;
        }
        //無錯誤時
        if (errStr == null) {
            errStr = "儲存成功!";
        }
        showMessage(Toast.LENGTH_SHORT, this.qrContent + "\n" + errStr);
        try {
            if (dbHelper != null) {
                dbHelper.close();
            }
            if (invoiceDb != null) {
                invoiceDb.close();
            }
        } catch (Exception ignored) {
        }
        // Re-evaluates the content button against the fields that were just saved.
        updateButtonState();
        return true;
    }
    /**
     * QR Code內容解析
     */
    public final void parseRawContent() {
        // Splits qrContent by length, writes the parts into the input fields and rebuilds the key.
        // Under 15 characters is rejected; 15 to 18 is read as a one-dimensional code with an odd
        // month rounded up; 19 to 41 uses the same offsets but keeps the month; 42 to 76 gives
        // letters and number only and clears hasPeriod; 77 or more is read as an e-invoice QR. Any
        // exception, such as a non-numeric year, shows the unknown-format message and keeps the
        // fields already set.
        String str2;
        try {
            boolean b = InvoiceApp.adRemoved;

            if (qrContent.length() < 15) {
                str2 = "未知的格式!";
                hasPeriod = false;
                Toast.makeText(this, str2, Toast.LENGTH_SHORT).show();
                return;
            }
            if (qrContent.length() < 19) {//一維碼  111 01 NB 88888888
                hasPeriod = true;
                rocYear =    Integer.parseInt(qrContent.substring(0, 3));
                periodMonth = Integer.parseInt(qrContent.substring(3, 5));
                if (periodMonth % 2 == 1) {//單數月換雙數月
                    periodMonth = periodMonth + 1;
                }
                txt_abc .setText(qrContent.substring(5, 7));//A
                edt_num.setText(qrContent.substring(7, 15));//B
                buildInvoiceKey();
                updateMonthLabel();
                return;
            }

            if (qrContent.length() < 42) {
                hasPeriod = true;
                rocYear  = Integer.parseInt(qrContent.substring(0, 3));
                periodMonth  = Integer.parseInt(qrContent.substring(3, 5));
                txt_abc .setText(qrContent.substring(5, 7));//A
                edt_num.setText(qrContent.substring(7, 15));//B
                buildInvoiceKey();
                updateMonthLabel();
                return;
            }
            if (qrContent.length() < 77) {
                // No period in this layout, so buildInvoiceKey writes 00000 and handleScanResult
                // then asks for the period.
                hasPeriod = false;
                txt_abc .setText(qrContent.substring(0, 2));//A
                edt_num.setText(qrContent.substring(2, 10));
                buildInvoiceKey();
                updateMonthLabel();
                return;
            }

            if (qrContent.length() >= 77) {
                boolean tmp = InvoiceApp.adRemoved;
                // Drops one leading character when either of the first two is not a letter, so the
                // offsets below start at the track letters; only one character is removed.
                if (!utils.isLetter(qrContent.charAt(0)) || !utils.isLetter(qrContent.charAt(1))) {//若開頭兩碼不是字母，捨去第一碼
                    String tmpStr = "";
                    String tmpStr2 = qrContent;
                    for (int tmpR = 1; tmpR < tmpStr2.length(); tmpR++) {//從第二碼開始
                        tmpStr = tmpStr + tmpStr2.charAt(tmpR);
                    }
                    qrContent = tmpStr;
                }

                    hasPeriod = true;
                    // Layout after trimming: letters 0-2, number 2-10, ROC date from 10 with year
                    // 10-13 and month 13-15, random code 17-21. For example AB12345678 followed by
                    // 1120315 and 9876 gives letters AB, number 12345678, year 112, month 3 and
                    // random code 9876.
                    txt_abc.setText(qrContent.substring(0, 2));//A
                    edt_num.setText(qrContent.substring(2, 10));
                    rocYear = Integer.parseInt(qrContent.substring(10, 13));
                    periodMonth = Integer.parseInt(qrContent.substring(13, 15));
                    edt_rand.setText(qrContent.substring(17, 21));

                    boolean tmpAdRemoved = InvoiceApp.adRemoved;

                    buildInvoiceKey();
                    updateMonthLabel();

            }
        } catch (Exception ignored) {
            txt_msg.setText("未知的格式!");
            Toast.makeText(this, "未知的格式!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows the period as a month range, so rocYear 112 with month 3 or 4 gives 112年3-4月; without
     * a period it asks the user to adjust.
     */
    public final void updateMonthLabel() {// 更新月份標籤
        boolean b = InvoiceApp.adRemoved;
        int tmp2Month = periodMonth;
        if (tmp2Month % 2 != 0) {
            tmp2Month++;
        }
        if (hasPeriod) {
            txt_month.setText(rocYear + "年" + (tmp2Month - 1) + "-" + tmp2Month + "月");
        } else {
            txt_month.setText("請調整年月");
        }
    }
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Engine 3 results are read with IntentIntegrator, which returns null for request codes it
        // does not own; other engines are read only for request code 1235 with RESULT_OK, from the
        // SCAN_RESULT extra. The branches are exclusive, so a 1235 result is ignored while the
        // engine is 3.
        super.onActivityResult(requestCode, resultCode, data);

        // scanEngine is set only by startScan, so after the activity is recreated it is null and
        // the IntentIntegrator path is assumed.
        if (scanEngine == null || "".equals(scanEngine)) {
            scanEngine = "3";
        }
        if (scanEngine.equals("3")) {

            IntentResult scanResult = IntentIntegrator.parseActivityResult(
                    requestCode, resultCode, data);
            if (scanResult != null) {
                // handle scan result
                String contents = scanResult.getContents();

                if (contents == null) {
                    Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                } else {// 掃描成功,即時顯示結果
                    handleScanResult(scanResult.getContents());
                    // Each successful scan starts a RatingRunnable on a new thread, with this
                    // activity as owner.
                    RatingRunnable ratingRunnable = new RatingRunnable(activity);
                    ratingRunnable.delay = 20;
                    ratingRunnable.owner = this;
                    new Thread(ratingRunnable).start();
                    return;
                }
            }

        } else if (requestCode == 1235) {//BARCODE SCANNER

            if (resultCode == RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                data.getStringExtra("SCAN_RESULT_FORMAT");
                handleScanResult(contents);
                RatingRunnable ratingRunnable = new RatingRunnable(activity);
                ratingRunnable.delay = 20;
                ratingRunnable.owner = this;
                new Thread(ratingRunnable).start();
                return;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets up the screen in order: preferences and helpers, views and listeners, the top menu
        // fragment, the camera permission, the current period, the banner ad, the win sound,
        // first-run help and the embedded continuous scanner.
        super.onCreate(savedInstanceState);
            setContentView(R.layout.e_invoice);
      FirebaseAnalytics.getInstance(this);
        utils = new InvoiceApp();
        activity = this;
        InvoiceApp.appName = tag;
        appState = new InvoiceActivity();
        prefStore = new FileSaver(activity);
        prefs = this.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);//設定檔置入
        // Replaces the field default; with no stored value the raw QR text is shown.
        codeShowMode= prefs.getString("is_code_show", "2");
        qrContent = "";
        this.getString(R.string.my_dir);
        hasPeriod = true;
        Bundle bundle = this.getIntent().getExtras();
        try {
            String from = bundle.getString("from");
        }catch (Exception ignored){}
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        InvoiceApp.screenWidthPixels = metrics.widthPixels;
        InvoiceApp.screenHeightPixels = metrics.heightPixels;

        utils.initApp(activity);

        txt_source = findViewById(R.id.txt_source);
        txt_msg = findViewById(R.id.txt_msg);

        continuousCheck = findViewById(R.id.chk_continuous);
        continuousCheck.setOnCheckedChangeListener(new CheckChangeListener(this, 1));

        btn_x = findViewById(R.id.btn_x);
        edt_num = findViewById(R.id.edt_num);
        edt_rand = findViewById(R.id.edt_rand);
        txt_month = findViewById(R.id.txt_month);
        txt_abc = findViewById(R.id.txt_abc);
        // The transformation shows the letters in upper case.
        txt_abc.setTransformationMethod(new UpperCaseTransformation(0));

        Button scanButton = findViewById(R.id.btn_scan);
        contentButton = findViewById(R.id.btn_content);
        Button checkButton = findViewById(R.id.btn_check);
        Button saveButton = findViewById(R.id.btn_save);
        Button setupButton = findViewById(R.id.btn_setup);
        Button leftButton = findViewById(R.id.btn_left);
        Button rightButton = findViewById(R.id.btn_right);
        Button helpButton = findViewById(R.id.btn_help);
        Button flashButton = findViewById(R.id.btn_flash);
        flashButton.setOnClickListener(new TorchClickListener(this,flashButton,2));
        scanButton.setOnClickListener(new ButtonClickListener(this, 3));
        setupButton.setOnClickListener(new ButtonClickListener(this, 4));
        checkButton.setOnClickListener(new ButtonClickListener(this, 5));
        saveButton.setOnClickListener(new ButtonClickListener(this, 6));
        leftButton.setOnClickListener(new ButtonClickListener(this, 7));
        rightButton.setOnClickListener(new ButtonClickListener(this, 8));

        helpButton.setOnClickListener(new ButtonClickListener(this, 0));
        helpButton.setText("?");
        btn_x.setOnClickListener(new ButtonClickListener(this, 1));
        txt_abc.setOnFocusChangeListener(new FocusListener(this, 1));
        txt_abc.addTextChangedListener(new InputWatcher(this, 0));
        edt_num.addTextChangedListener(new InputWatcher(this, 1));
        edt_rand.addTextChangedListener(new InputWatcher(this, 2));
        contentButton.setOnClickListener(new ButtonClickListener(this, 2));

        // Adds the menu fragment into frame_top under the tag f1.
        FragmentManager fm = this.getSupportFragmentManager();
        EInvoiceMenuFragment firstFragment = EInvoiceMenuFragment.newInstance("e_invoice");
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.frame_top, firstFragment, "f1");
        fragmentTransaction.commit();

        // Ask for permission to use the camera
        if (this.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2; onRequestPermissionsResult handles every request code the same way.
            this.requestPermissions(new String[]{Manifest.permission.CAMERA} , 2);
        }
        utils.loadBonusStrings(activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final Calendar c = Calendar.getInstance();
        // Starts on the current period: Calendar.MONTH is 0-based, so even values add 2 and odd
        // values add 1; May (4) and June (5) both give 6.
        rocYear = c.get(Calendar.YEAR) - 1911;
        periodMonth = c.get(Calendar.MONTH);
        if (periodMonth % 2 == 0) {// 換成本期的雙數月
            periodMonth = (periodMonth + 2);
        } else {
            periodMonth = (periodMonth + 1);
        }
        updateMonthLabel();

        //開啟廣告板
        InvoiceApp.adView = findViewById(R.id.lay_ad);
        InvoiceApp.adView.setGravity(Gravity.CENTER);

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if(networkInfo != null) {
            networkInfo.isConnected();
        }

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_id_ba_e_invocie));
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density  = outMetrics.density;
        // The adaptive banner width is in density-independent pixels; for example 1080 pixels at
        // density 2.75 gives 392.
        int adWidth   = (int)(widthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        // The banner goes into the lay_ad container, which InvoiceApp.adView also references.
        InvoiceApp.adView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        orderVoice= prefs.getString("order_voice", "1") ;
                     // Up to 10 streams; winSoundId is the sound checkPrize plays on a win.
                     SoundPool.Builder builder= new SoundPool.Builder();
                     builder.setMaxStreams(10);
                     this.soundPool = builder.build();
                 winSoundId =soundPool.load(this, R.raw.winning, 0);
         new InvoiceHelper().countAndShowRatingDialog(activity, "usr_count");
         // The help page opens on the first launch only, since the flag is set to false after it
         // is shown.
         Boolean isHelp = this.prefStore.preferences.getBoolean("e_invoice_is_help", true);
         if(isHelp){

             showHelp();
             this.prefStore.putBoolean("e_invoice_is_help", false);
         }



        barcodeView = findViewById(R.id.barcode_scanner);
        // Decoding runs continuously into decodeCallback; the preview is resumed in onResume and
        // paused in onPause.
        barcodeView.decodeContinuous(decodeCallback);
        beepManager = new BeepManager(this);
        scannerLayout = findViewById(R.id.lay_scanner);

        modeSwitch = findViewById(R.id.simpleSwitch);

        modeSwitch.setOnCheckedChangeListener(new CheckChangeListener(this ,0));
        new CallbackHolder(activity, 14).register("41011");

    }
    @Override
    public final void onDestroy(){

        // Destroys the banner, then releases the sound pool and sets it to null.
        if(adView!=null) {
            adView.destroy();
        }
        if(soundPool!=null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
         // The barcode view gets each key first; a key it consumes does not reach the activity.
         if(barcodeView.onKeyDown(keyCode, event))return true;
         return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses the banner and the camera preview; onResume resumes both.
        if (adView != null) {
            adView.pause();
        }
        barcodeView.pause();

    }
    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, since only the camera is requested; a denial shows the
        // reason and a dialog whose positive button requests it again with code 2.
        if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
        {
            boolean b = InvoiceApp.adRemoved;
            Toast.makeText(this, "Success", Toast.LENGTH_SHORT).show();
            txt_msg.setText("");
        } else {
            boolean b = InvoiceApp.adRemoved;
            Toast.makeText(this, "Failure", Toast.LENGTH_SHORT).show();
            String enableMsg = getString(R.string.no_camera_permission);
            txt_msg.setText(enableMsg);

            enableMsg = getString(R.string.need_camera_permission);
            AlertDialog.Builder permissionDialog = new AlertDialog.Builder(activity);
            permissionDialog.setTitle(enableMsg);
            permissionDialog.setPositiveButton(getString(R.string.ok_grant), new DialogInterface.OnClickListener()  {
                public void onClick(DialogInterface dialog, int btn_id)  {
                    e_invoice.this.requestPermissions(new String[]{Manifest.permission.CAMERA} , 2);
                }
            });

            permissionDialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()  {
                public void onClick(DialogInterface dialog, int btn_id)  {
                }
            });
            try {
                if (!this.isFinishing()) {
                    permissionDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public final void onResume() {
        super.onResume();
        // The camera preview resumes before the data checks, even when finish is called next.
        barcodeView.resume();
        // When InvoiceApp.dataLoaded is set this screen closes; when yearMonthOne is null,
        // invoice_2 is started; otherwise the stored sync data may be reloaded.
        if(InvoiceApp.dataLoaded){
            finish();

        }else if(InvoiceApp.yearMonthOne ==null)
        {

            final Intent passIntent = new Intent();
            passIntent.setClass(this, invoice_2.class); //設定Intent

            this.startActivity(passIntent);//啟動Activity

        }else{

            SharedPreferences sp = activity.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
            String dataVer = sp.getString("data_ver", "10303-1");
            String dataStr = sp.getString("data_str", null);
            // Versions are compared as integers built from their digits; saved data newer than the
            // loaded data, or no loaded version at all, triggers a reparse of data_str.
            int savedVer =InvoiceUtils.parseDigitsToInt(dataVer);
            if ( savedVer > InvoiceUtils.parseDigitsToInt(InvoiceApp.dbVersion) || InvoiceApp.dbVersion==null )
            {//儲存的資料版本較新時重新載入

                InvoiceApp.parseSyncData(dataStr);
            }
            utils = new InvoiceApp();

        }
        if(adView!=null) {
            adView.resume();
        }
    }
    public final void showMessage(int time, String newMessage)
    {
        // Reuses one Toast: the first call creates it, and later calls show the previous message
        // and the new one separated by a blank line. lastMessage keeps only the newest, so at most
        // two stack: after A then B the toast reads A and B, and after C it reads B and C.
        if (toast == null)
        {
            toast = Toast.makeText(this, newMessage, time);
        }
        else
        {
            String concatMsg = lastMessage + "\n\n" + newMessage;
            toast.setText(concatMsg);
            toast.setDuration(time);
        }
        // A failure to show is ignored, and lastMessage is still updated afterwards.
        try
        {
            toast.show();
        }
        catch (Exception localException) {

        }
        lastMessage = newMessage;
    }
}//end class
