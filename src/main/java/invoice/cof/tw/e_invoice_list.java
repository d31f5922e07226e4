/*
 * Lists stored invoices from the SQLite table invoice and checks pending ones against prize data.
 * The list can show one two-month period, every record, or only winners. At creation it builds the
 * views and finds the current period from the calendar. It then runs checkPrize, which marks each
 * pending row as a win or no-win and updates the count line. Menu buttons and list rows call back
 * into this activity's methods through listeners. onStop closes and nulls db and dbHelper. Most
 * query methods call openDb first, but showTabCount, showWinningDocument and deleteInvoice use db
 * as they find it.
 */
package invoice.cof.tw;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Calendar;

import unnamed.AppHelper;
import unnamed.ChangeTracker;
import unnamed.CarrierSyncTask;
import unnamed.DialogClickListener;
import unnamed.DismissClickListener;
import unnamed.EInvoiceMenuFragment;
import unnamed.FileSaver;
import unnamed.InvoiceActivity;
import unnamed.InvoiceApp;
import unnamed.InvoiceDbHelper;
import unnamed.InvoiceDetail;
import unnamed.InvoiceHelper;
import unnamed.InvoiceItemClickListener;
import unnamed.InvoiceItemLongClickListener;
import unnamed.InvoicePrizeChecker;
import unnamed.InvoiceRecord;
import unnamed.InvoiceUtils;
import unnamed.MainClickListener;
import unnamed.MultiTaskRunnable;

public class e_invoice_list extends FragmentActivity {

    public e_invoice_list activity;
    public InvoiceApp helper;
    public SQLiteDatabase db;
    public InvoiceDbHelper dbHelper;
    public InvoiceHelper invoiceHelper;

    /**
     * rawYear is the ROC year, and finalMonth is the even month (2 to 12) that ends the current
     * two-month period. refreshMonthText turns these into strYearMonth.
     */
    public int rawYear, finalMonth, rocYear, month;
    public TextView txtMonth, txtProgMsg, invoiceCount;
    public String strYearMonth, invoiceStatus;
    public Button btnAll, btnInvWin, btnHelp;
    public ListView mlistView;
    public LinearLayout layBtnMenu;

    public SoundPool soundPool;
    public int soundID;

    /**
     * Only "1" plays the winning sound. loadSound reads it from the preference order_voice.
     */
    public String orderVoice = "1";

    public DatePicker datePicker;
    public InvoiceRecord item;
    public View rootView;

    public FileSaver localHelper;
    public InvoiceActivity invoiceUtils;

    /**
     * Static, so the value outlives this instance. initApp resets it to 0 and showInvoiceDetail
     * sets it from the record's amount.
     */
    public static int currentMoney = 0;

    /**
     * Order matters here. The views, including txtProgMsg and invoiceCount, must exist before
     * checkPrize. The period must be set before refreshMonthText, and loadSound runs first so a
     * win sound can play during checkPrize.
     */
    private void initApp() {
        loadSound();

        activity = this;
        helper = new InvoiceApp();
        localHelper = new FileSaver(activity);
        invoiceHelper = new InvoiceHelper();
        invoiceUtils = new InvoiceActivity();
        currentMoney = 0;

        helper.initScreenMetrics(activity);

        dbHelper = new InvoiceDbHelper(this, "invoice");
        // Opened here directly. After onStop, openDb has to reopen it.
        db = dbHelper.getReadableDatabase();

        rootView = LayoutInflater.from(activity).inflate(R.layout.e_invoice_list, null);

        Button btnLeft = rootView.findViewById(R.id.btn_left);
        Button btnRight = rootView.findViewById(R.id.btn_right);
        txtMonth = rootView.findViewById(R.id.txt_month);
        layBtnMenu = rootView.findViewById(R.id.lay_btn_level);
        btnAll = rootView.findViewById(R.id.btn_all);
        Button btnOrder = rootView.findViewById(R.id.btn_order);
        invoiceCount = rootView.findViewById(R.id.e_invoice_note);
        Button btnMenu = rootView.findViewById(R.id.btn_del_menu);
        btnInvWin = rootView.findViewById(R.id.btn_e_win);
        Button btnReturn = rootView.findViewById(R.id.btn_e_invoice);
        btnHelp = rootView.findViewById(R.id.btn_help);
        Button btnMember = rootView.findViewById(R.id.btn_member);
        txtProgMsg = rootView.findViewById(R.id.txt_act_msg);
        
        btnInvWin.setTextColor(Color.WHITE); //設定Button的字為白色
        layBtnMenu.removeView(btnReturn); //移除 btnReturn

        // The second argument picks which action MainClickListener runs, so each button is bound
        // by index, not by its own handler.
        btnMenu.setOnClickListener(new MainClickListener(this, 0));
        btnAll.setOnClickListener(new MainClickListener(this, 1));
        btnInvWin.setOnClickListener(new MainClickListener(this, 2));
        btnOrder.setOnClickListener(new MainClickListener(this, 3));
        btnHelp.setOnClickListener(new MainClickListener(this, 4));
        btnLeft.setOnClickListener(new MainClickListener(this, 5));
        btnRight.setOnClickListener(new MainClickListener(this, 6));
        btnMember.setOnClickListener(new MainClickListener(this, 7));

        this.setContentView(rootView);

        EInvoiceMenuFragment mFragIn = EInvoiceMenuFragment.newInstance("e_invoice_list");

        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.add(R.id.frame_top, mFragIn, "f1");
        ft.commit();

        //使用Calendar物件取得現在年月
        final Calendar c = Calendar.getInstance();
        // Converts to the ROC year, e.g. 2024 becomes 113.
        rawYear = c.get(Calendar.YEAR)-1911;
        //取得之月份是從0開始的，也就是1月是0
        finalMonth = c.get(Calendar.MONTH);
        // Calendar months start at 0, so an even index is an odd real month. Example: July has
        // index 6 and becomes 8, and August has index 7 and also becomes 8, so both land in the
        // 7-8 period.
        if (finalMonth % 2 == 0) {
            finalMonth += 2;
        } else {
            finalMonth += 1;
        }
        refreshMonthText();

        // 設定全域變數-螢幕影像像素值
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        InvoiceApp.screenWidthPixels =  dm.widthPixels;
        InvoiceApp.screenHeightPixels =  dm.heightPixels;
        // checkPrize runs right after helper.initApp, once per creation.
        helper.initApp(activity);
        checkPrize();

        // 過一秒鐘後執行 cmdRefresh
        this.handler.postDelayed(cmdRefresh, 1000);
        // Called once with a shared key and once with a key for this screen, so both counters
        // advance on every creation.
        invoiceHelper.countAndShowRatingDialog(activity, "user_count");
        invoiceHelper.countAndShowRatingDialog(activity, "user_count_e_invoice_list");
    }

    /**
     * 檢查資料庫中,所有未開獎資料,查詢中獎狀態
     */
    public void checkPrize() {
        // checkedCount counts every row visited. updateCount counts only
        // rows written by the first update.
        String sql = "";
        // Only the first update counts in updateCount. The older-period update further down is not
        // counted.
        int updateCount = 0;
        int checkedCount = 0;
        boolean hasWin = false;

        Cursor mCursor = null;
        InvoicePrizeChecker prizeInfo;

        openDb();

        txtProgMsg.setText("未開獎發票檢查中...");
        final Dialog mProMsg = ProgressDialog.show(activity,"","未開獎發票檢查中...",false);

        try {
            sql = "select * from invoice where state='未開獎' order by _id desc";
            // Newest rows come first. Any exception inside the loop stops the scan, and the counts
            // reached so far are kept.
            mCursor = db.rawQuery(sql, null);
            mCursor.moveToFirst();

            for (int i = 0; i < mCursor.getCount(); i++) {
                String invoiceHead = mCursor.getString(mCursor.getColumnIndexOrThrow("abc"));
                // The head is kept only when exactly two characters long, otherwise "AA" is used.
                // A null abc raises an exception that ends the scan through the catch below.
                invoiceHead = (invoiceHead.length() == 2) ? mCursor.getString(mCursor.getColumnIndexOrThrow("abc")) : "AA";

                // Example: year_month "11302", head "AB" and num "12345678" give
                // "11302AB12345678".
                String invoiceNumber = mCursor.getString(mCursor.getColumnIndexOrThrow("year_month")) + invoiceHead + mCursor.getString(mCursor.getColumnIndexOrThrow("num"));

                prizeInfo = helper.parseInvoiceNumber(invoiceNumber);
                ChangeTracker result = helper.checkPrize(prizeInfo);

                // Only these two outcomes write state and state_msg. Any other result string
                // leaves the row pending as far as this update goes.
                if (((String)result.previousStates).equals("※中獎") || ((String)result.previousStates).equals("未中獎")) {
                    String updSql = "update invoice set state=?";
                    updSql += ",state_msg=?";
                    updSql += " where _id=?";
                    db.execSQL(updSql, new Object[] {(String)result.previousStates, String.valueOf((String)result.values),
                            mCursor.getString(mCursor.getColumnIndexOrThrow("_id"))});
                    updateCount++;
                }

                if (((String)result.previousStates).equals("※中獎")) {
                    hasWin = true;
                }

                String invoiceYearMonth = mCursor.getString(mCursor.getColumnIndexOrThrow("year_month"));
                // Rows whose period is numerically below InvoiceApp.yearMonthTwo, e.g. 11302 below
                // 11304, get the result state whatever it is. A non-numeric value throws and ends
                // the scan.
                if (invoiceYearMonth!=null && !"".equals(invoiceYearMonth) &&
                    Integer.parseInt(invoiceYearMonth) < Integer.parseInt(InvoiceApp.yearMonthTwo)) {

                    String updSql = "update invoice set state=?";
                    updSql += " where _id=?";
                    db.execSQL(updSql, new Object[] {(String)result.previousStates,
                            mCursor.getString(mCursor.getColumnIndexOrThrow("_id"))});
                }

                mCursor.moveToNext();
                checkedCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        // Messages appear only if at least one row was visited. With no pending rows the status
        // text is just cleared.
        if (checkedCount > 0) {
            txtProgMsg.setText("未開獎發票檢查完成!");

            if (updateCount > 0) {
                Toast.makeText(this, "未開獎發票檢查完成,共更新" + updateCount + "筆!",
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this,"未開獎發票檢查完成,沒有更新資料!",
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            txtProgMsg.setText("");
        }

        // Runs even when the scan failed, so the count line always reflects the table after any
        // updates.
        showTabCount(); //重新計算數量
        mProMsg.cancel();

        if (hasWin) {
            // The sound is needed only when a win was found, so loadSound runs then if no pool
            // exists.
            if (soundPool == null) loadSound();
            // play gives 0 while the sample is still loading; it then plays once loading completes.
            if (orderVoice.equals("1") && soundPool.play(soundID, 1, 1, 0, 0, 1) == 0)
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    public void onLoadComplete(SoundPool pool, int id, int status) { pool.play(id, 1, 1, 0, 0, 1); }
                });
        }
    }

    /**
     * 開啟一個可讀取的資料庫
     */
    public void openDb() {
        // Recreates dbHelper and db on demand, since onStop sets both to null. On failure db can
        // stay null.
        try {
            if (dbHelper == null) {
                boolean adRemoved = InvoiceApp.adRemoved;
                dbHelper = new InvoiceDbHelper(this, "invoice");
            }

            if (db == null) {
                db = dbHelper.getReadableDatabase();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 刪除某張發票
     */
    public void deleteInvoice(String id) {
        // Does not call openDb. The caller must make sure db is open, because onStop leaves it
        // null.
        db.execSQL("delete from invoice where _id=?", new Object[] {id});
    }

    /**
     * 顯示全部資料
     */
    public void showAllItems() {
        boolean adFlag = InvoiceApp.adRemoved;
        txtProgMsg.setText("【全部記錄】");

        openDb();

        try {
            // The same query text goes to sumShopMoney, which runs it on its own cursor to total
            // the amounts.
            String sql = "select * from invoice order by _id desc";

            Cursor mCursor = db.rawQuery(sql, null);
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                    this,
                    R.layout.list_item,  // 跟資料格式有關的 layout 檔
                    mCursor,             // SQLiteCursor 物件
                    new String[] {"abc", "num","state","shop_money"},    // 資料欄位資料陣列
                    new int[] {R.id.text1,R.id.text2,R.id.text3, R.id.text4});  // layout 上扮演顯示資料欄位的托板

            // Closes the cursor of the adapter being replaced, so only the displayed cursor stays
            // open. mlistView is assigned only in showMonthItems, so that must have run first, or
            // the catch below swallows the failure.
            if (mlistView.getAdapter() != null) ((SimpleCursorAdapter) mlistView.getAdapter()).getCursor().close();
            mlistView.setAdapter(adapter);
            // The listeners get the same cursor as the adapter, and the last argument tells them
            // which list mode they serve.
            mlistView.setOnItemClickListener(new InvoiceItemClickListener(this, mCursor, 0));
            mlistView.setOnItemLongClickListener(new InvoiceItemLongClickListener(this, mCursor, 1));
            String msg = txtProgMsg.getText().toString();
            msg += " " + mCursor.getCount() + "筆 金額:" + sumShopMoney(sql) + "元";
            txtProgMsg.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 計算發票金額總計
     */
    public int sumShopMoney(String sql) {
        Cursor mCursor = null;
        int shopMoney;
        int moneySum = 0;
        boolean adFlag = InvoiceApp.adRemoved;

        openDb();

        try {
            mCursor = db.rawQuery(sql, null);
            mCursor.moveToFirst();

            // A null shop_money counts as 0. If an exception occurs, the loop stops and the
            // partial sum is returned.
            for (int i = 0; i < mCursor.getCount(); i++) {
                shopMoney = 0;

                if (mCursor.getString(mCursor.getColumnIndexOrThrow("shop_money")) != null) {
                    shopMoney = mCursor.getInt(mCursor.getColumnIndexOrThrow("shop_money"));
                } else {
                    shopMoney = 0;
                }
                moneySum += shopMoney;

                boolean adFlag2 = InvoiceApp.adRemoved;
                mCursor.moveToNext();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }

        return moneySum;
    }

    /**
     * 顯示發票明細
     */
    public void showInvoiceDetail(String id) {
        boolean adFlag = InvoiceApp.adRemoved;
        invoiceHelper.countAndShowRatingDialog(activity, "user_count_e_invoice_list");

        // loadInvoice replaces this placeholder. The record drives three paths: stored detail, a
        // missing shop date, or an online lookup.
        item = new InvoiceRecord();
        String sql = "select * from invoice where _id='"+id+"'";
        item = invoiceUtils.loadInvoice(activity, sql);
        String mstrMsg = invoiceUtils.formatInvoiceText(item, activity);

        InvoiceDetail dMsgBean = InvoiceUtils.parseInvoice(item.detailData);

        try {
            // If shopMoney is not an integer, currentMoney keeps its previous value, because it
            // is static.
            currentMoney = Integer.parseInt(item.shopMoney);
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        // With no detail and no shop date, the user must pick a date and save before details can
        // be fetched. datePicker is kept in a field so the save handler can reach it.
        if (item.detailData==null) {
            if (item.shopDate==null) {
                ScrollView sv = new ScrollView(getApplicationContext());
                LinearLayout mLayout = new LinearLayout(activity);
                mLayout.setOrientation(LinearLayout.VERTICAL);
                mLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                TextView myPicTxt = new TextView(activity);
                myPicTxt.setText(mstrMsg + "\n" + "請選擇正確消費日期並按[儲存]後才能查明細");
                mLayout.addView(myPicTxt);
                datePicker = new DatePicker(activity);
                mLayout.addView(datePicker);

                AlertDialog.Builder myAlert = new AlertDialog.Builder(activity);
                myAlert.setTitle("發票詳細內容");
                myAlert.setPositiveButton("關閉", new DismissClickListener(13));
                // Action 4 of DialogClickListener handles the save, while the positive button only
                // dismisses.
                myAlert.setNegativeButton("儲存", new DialogClickListener(this, 4));

                try {
                    sv.addView(mLayout);
                    myAlert.setView(sv);

                    AlertDialog dialog = myAlert.create();
                    dialog.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, "明細讀取錯誤!\n" + ex.toString(), Toast.LENGTH_LONG).show();
                }
            } else {
                // 連線網路 , 進行查詢
                Toast.makeText(activity, "開始上網查明細..", Toast.LENGTH_SHORT).show();

                // Names and values pair by index, so both arrays must stay at 11 entries in the
                // same order.
                String[] myParamName = {"version", "type", "invNum", "action", "generation", "invTerm", "invDate", "sellerID", "randomNumber", "appID", "UUID"};
                String[] myParamValue = new String[11];
                boolean adFlag2 = InvoiceApp.adRemoved;
                myParamValue[0] = "0.3";
                myParamValue[1] = "Barcode";
                myParamValue[2] = item.abc + item.num;
                myParamValue[3] = "qryInvDetail";
                myParamValue[4] = "V2";
                myParamValue[5] = item.yearMonth;
                try {
                    // The stored shop date is converted. If that throws, the catch builds a date
                    // from the period instead.
                    myParamValue[6] = invoiceHelper.rocToGregorian(item.shopDate);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Falls back to day 1 of the period, e.g. invTerm "11302" → "1130201", which
                    // is then converted.
                    StringBuffer sbufTxtDate = new StringBuffer(item.yearMonth);
                    myParamValue[6] = sbufTxtDate.toString() + "01";
                    myParamValue[6] = invoiceHelper.rocToGregorian(myParamValue[6]);
                }

                boolean adFlag3 = InvoiceApp.adRemoved;
                myParamValue[7] = "0000000350";
                myParamValue[8] = item.randNum;
                myParamValue[9] = this.getString(R.string.einvoice_appID);
                myParamValue[10] = InvoiceApp.deviceId;
                String myURL = this.getString(R.string.einvoice_url);

                // The lookup runs on a separate thread with a timeout of 10. recordId tells the
                // task which row the result belongs to.
                CarrierSyncTask syncTask = new CarrierSyncTask();
                syncTask.activity = activity;
                syncTask.timeout = 10;
                syncTask.url = myURL;
                syncTask.keys = myParamName;
                syncTask.values = myParamValue;
                syncTask.recordId = id;

                Thread T = new Thread(syncTask);
                T.start();
            }
        } else {
            // Detail is already stored, so it is shown with the seller address and sharing, with
            // no network call.
            new AppHelper().showShareDialog(activity, "發票詳細內容", mstrMsg, dMsgBean.sellerAddress);
        }
    }

    /**
     * 計算發票張數，並更新控制項的顯示
     */
    public void showTabCount() {
        // Each state is counted with its own query. Expired, no-win and no-month appear only when
        // nonzero, while wins, pending and the total always show, e.g. "已中獎:1 未開獎:3 全部:10". db
        // must already be open.
        String sql = "select count(_id) as win_sum from invoice where state='※中獎'";
        Cursor mCursor = db.rawQuery(sql, null);
        mCursor.moveToFirst();
        int winCount = mCursor.getInt(mCursor.getColumnIndexOrThrow("win_sum")); // 中獎張數
        mCursor.close();

        sql = "select count(_id) as win_sum from invoice where state='已過期'";
        mCursor = db.rawQuery(sql, null);
        mCursor.moveToFirst();
        int outCount = mCursor.getInt(mCursor.getColumnIndexOrThrow("win_sum")); // 已過期張數
        mCursor.close();

        sql = "select count(_id) as win_sum from invoice where state='未中獎'";
        mCursor = db.rawQuery(sql, null);
        mCursor.moveToFirst();
        int noWinCount = mCursor.getInt(mCursor.getColumnIndexOrThrow("win_sum")); // 未中獎張數
        mCursor.close();

        sql = "select count(_id) as sum from invoice where state='無月份'";
        mCursor = db.rawQuery(sql, null);
        mCursor.moveToFirst();
        int omitCount = mCursor.getInt(mCursor.getColumnIndexOrThrow("sum")); // 無月份張數
        mCursor.close();

        StringBuilder sbuf = new StringBuilder();
        sbuf.append("已中獎:"+winCount);
        sql = "select count(_id) as sum from invoice where state='未開獎'";
        mCursor = db.rawQuery(sql, null);
        mCursor.moveToFirst();
        int noOpenCount = mCursor.getInt(mCursor.getColumnIndexOrThrow("sum")); // 未開獎發票
        mCursor.close();

        sbuf.append(" 未開獎:"+noOpenCount);
        if (outCount > 0) {
            sbuf.append(" 已過期:" + outCount);
        }
        if (noWinCount > 0) {
            sbuf.append(" 未中獎:" + noWinCount);
        }
        if (omitCount > 0) {
            sbuf.append(" 無月份:" + omitCount);
        }
        sbuf.append(" 全部:");
        sql = "select count(_id) as sum from invoice";
        mCursor = db.rawQuery(sql, null);
        mCursor.moveToFirst();
        int allCount = mCursor.getInt(mCursor.getColumnIndexOrThrow("sum")); // 全部發票
        mCursor.close();

        sbuf.append(allCount);
        invoiceCount.setText(sbuf.toString());

        // The button turns red when wins exist but is not set back to white here. Only initApp
        // sets white.
        if (winCount > 0) {
            btnInvWin.setTextColor(Color.RED);
        }
    }

    /**
     * 顯示中獎發票記錄
     */
    public void showWinningDocument() {
        // Uses db and mlistView without reopening or looking them up. The winner count is appended
        // to the status text already shown.
        String sql = "select * from invoice where state='※中獎' order by _id desc";

        Cursor mCursor = db.rawQuery(sql, null);

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                this,
                R.layout.list_item,
                mCursor,
                new String[] {"abc", "num","state","shop_money"},
                new int[] {R.id.text1, R.id.text2, R.id.text3, R.id.text4});

        if (mlistView.getAdapter() != null) ((SimpleCursorAdapter) mlistView.getAdapter()).getCursor().close();
        mlistView.setAdapter(adapter);
        mlistView.setOnItemClickListener(new InvoiceItemClickListener(this, mCursor, 1));
        mlistView.setOnItemLongClickListener(new InvoiceItemLongClickListener(this, mCursor, 2));
        txtProgMsg.setText(txtProgMsg.getText().toString() + " " + mCursor.getCount()); //中獎筆數
    }

    /**
     * 載入音效
     */
    public void loadSound() {
        SharedPreferences mySharePreferences = getSharedPreferences("invoice.cof.tw_preferences", MODE_PRIVATE);
        orderVoice = mySharePreferences.getString("order_voice", "1");

        // One stream at most. load returns at once while decoding goes on, which is why checkPrize
        // may have to wait for load completion.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 5);
        soundID = soundPool.load(this, R.raw.winning, 0); //winning
    }

    /**
     * 顯示某年月之發票
     */
    public void showMonthItems() {
        openDb();

        // strYearMonth comes from refreshMonthText, e.g. "11308" for the 7-8 period of year 113.
        String sql = "select * from invoice where year_month='" + strYearMonth + "' order by _id desc";
        Cursor mCursor = db.rawQuery(sql, null);
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(
                this,
                R.layout.list_item,  // 跟資料格式有關的 layout 檔
                mCursor,             // SQLiteCursor 物件
                new String[] {"abc", "num","state","shop_money"},    // 資料欄位資料陣列
                new int[] {R.id.text1,R.id.text2,R.id.text3, R.id.text4});  // layout 上扮演顯示資料欄位的托板

        // The only place mlistView is assigned, so the other list methods depend on this having
        // run.
        mlistView = findViewById(R.id.this_list);

        if (mlistView.getAdapter() != null) ((SimpleCursorAdapter) mlistView.getAdapter()).getCursor().close();
        mlistView.setAdapter(adapter);
        mlistView.setOnItemClickListener(new InvoiceItemClickListener(this, mCursor, 2));
        mlistView.setOnItemLongClickListener(new InvoiceItemLongClickListener(this, mCursor, 0));

        int sumMoney = sumShopMoney(sql);
        String msg = invoiceStatus;

        // The amount is shown only when the sum is positive, e.g. "【113年7-8月】 5筆 金額:1200";
        // otherwise only the count is shown.
        if (sumMoney > 0) {
            msg += " " + mCursor.getCount() + "筆 金額:" + sumMoney;
            txtProgMsg.setText(msg);
        } else {
            msg += " " + mCursor.getCount() + "筆";
        }

        txtProgMsg.setText(msg);
    }

    /**
     * 重新計算數量並顯示本期發票
     */
    public void refreshList() {
        // Reopens db first, because showTabCount does not.
        openDb();
        showTabCount();
        showMonthItems();
    }

    public void refreshMonthText() {
        // Example: rawYear 113 and finalMonth 8 give "113年7-8月" and strYearMonth "11308". Month 10
        // gives "11310", and single-digit months get a leading 0.
        txtMonth.setText(rawYear + "年" + (finalMonth - 1) + "-" + finalMonth + "月");
        invoiceStatus = "【" + txtMonth.getText() + "】";
        if (finalMonth >= 10) {
            strYearMonth = "" + rawYear + finalMonth + "";
        } else {
            strYearMonth = "" + rawYear + "0" + finalMonth + "";
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApp(); //初始化
    }

    @Override
    public void onResume() {
        super.onResume();

        // finish does not return, so the rest of this method still runs.
        if (InvoiceApp.dataLoaded) this.finish();

        //讀取發票
        openDb();

        // Listing failures, such as an unopened db, are swallowed so the screen still reaches
        // reloadData.
        try {
            showTabCount(); //計算發票數量
            showMonthItems(); //顯示某月份發票
        } catch (Exception ex) {

        }

        //讀取資料
        localHelper.reloadData();

        helper = new InvoiceApp();

        // With no period data loaded, invoice_2 is started on top of this screen.
        if (InvoiceApp.yearMonthOne==null) {
            Intent intent=new Intent();
            intent.setClass(e_invoice_list.this, invoice_2.class);
            startActivity(intent);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Both are set to null so openDb knows to recreate them when the screen returns.
            if (db != null) {
                db.close();
                db = null;
            }
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Created with the activity on the main thread. initApp posts cmdRefresh on it one second
     * after creation.
     */
    public final Handler handler = new Handler();
    /**
     * Index 22 selects the refresh action MultiTaskRunnable performs for this activity.
     */
    public final MultiTaskRunnable cmdRefresh = new MultiTaskRunnable(this, 22);
}
