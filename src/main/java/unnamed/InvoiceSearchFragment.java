/*
 * Lists the saved invoices from the local invoice table, filters them through a search box and
 * shows the detail of a chosen invoice. onViewCreated opens the database, finds its views through
 * the host activity and fills the list. It then calls showInvoiceDetail, without dialogs, for each
 * invoice that has a random number but an empty flag5. showInvoiceDetail takes one of three paths.
 * With no detail and no date it offers a date-picker dialog, with no detail but a date it starts a
 * CarrierSyncTask thread, and with detail it offers a share dialog. onDestroyView closes the
 * list's cursor and the database.
 */
package unnamed;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import invoice.cof.tw.R;

public class InvoiceSearchFragment extends androidx.fragment.app.Fragment {
    public ListView listView;
    public DatePicker datePicker;
    public InvoiceRecord invoiceRecord;
    public androidx.fragment.app.FragmentActivity activity;

    public SQLiteDatabase database;
    public InvoiceActivity helper;
    public Button homeButton;

    /**
     * showDialog false runs the same lookups but keeps the dialogs from showing; onViewCreated
     * uses it this way. The network path still shows its start toast. The record made on the next
     * line is replaced at once by helper.loadInvoice.
     */
    public final void showInvoiceDetail(String id, boolean showDialog) {
        String query = "select * from invoice where _id='" + id + "'";
        invoiceRecord = new InvoiceRecord();
        invoiceRecord = helper.loadInvoice(activity, query);
        String detail = helper.formatInvoiceText(invoiceRecord, activity);
        int price = 0;

        // The parse runs before the null check on detailData, and its result is used only in the
        // share branch.
        InvoiceDetail invoiceDetail = InvoiceUtils.parseInvoice(invoiceRecord.detailData);
        // A shopMoney that is not an integer leaves price at 0.
        try {
            price = Integer.parseInt(invoiceRecord.shopMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (invoiceRecord.detailData == null) {
            //沒有發票明細
            if(invoiceRecord.shopDate==null){
             //既無發票明細，也沒日期可查，只能手動選日期
                ScrollView scroll = new ScrollView(activity);
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER_HORIZONTAL);


                final TextView cTextview = new TextView(activity);
                cTextview.setText(detail + "\n請選擇正確消費日期並按[儲存]後才能查明細");
                layout.addView(cTextview);

                // 日期選擇器
                datePicker = new DatePicker(activity);
                layout.addView(datePicker);


                final AlertDialog.Builder dialog =
                        new AlertDialog.Builder(activity);
                dialog.setTitle("發票詳細內容");
                dialog.setPositiveButton("關閉",new DismissClickListener(16));
                // The roles are reversed from the usual ones: the positive button closes the
                // dialog, and the negative button (code 7 with this fragment) saves.
                dialog.setNegativeButton("儲存", new DialogClickListener(this,7));
                try {
                    scroll.addView(layout);
                    dialog.setView(scroll);
                    // With showDialog false, the dialog is built but never shown.
                    if(showDialog){
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "明細讀取錯誤!\n" + e.toString(),
                            Toast.LENGTH_LONG).show();
                }

            }else{
                //沒明細,但有日期,直接上網查
                Toast.makeText(activity, "開始上網查明細..", Toast.LENGTH_SHORT)
                        .show();
                // names and values are parallel arrays of 11 entries each. Entry i of values is
                // sent as key i of names, so both must keep the same order and length.
                String[] names={
                        "version",	//版本
                        "type",
                        "invNum",

                        "action",
                        "generation",

                        "invTerm",
                        "invDate",
                        "sellerID",

                        "randomNumber",
                        "appID",//app唯一識別碼

                        "UUID"

                };
                String invDate;
                try {
                    invDate = InvoiceHelper.rocToGregorian(invoiceRecord.shopDate);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 日期無法轉換時改用發票期別的第一天
                    StringBuffer buffer = new StringBuffer(invoiceRecord.yearMonth);
                    // "11302" with "01" added becomes "1130201". If this conversion also throws,
                    // the exception leaves showInvoiceDetail.
                    invDate = InvoiceHelper.rocToGregorian(buffer.toString() + "01");
                }
                //●以下為發票明細查詢
                String[] values={
                        "0.3",
                        "Barcode",
                        invoiceRecord.abc + invoiceRecord.num,
                        "qryInvDetail",

                        "V2",


                        invoiceRecord.yearMonth,

                        invDate,

                        "0000000350",

                        invoiceRecord.randNum,

                        getString(R.string.einvoice_appID),
                        InvoiceApp.deviceId

                };

                // The task is set to GET rather than POST, a timeout of 10 and the record id. It
                // then runs on its own new thread, so the request stays off the UI thread.
                String url = this.getString(R.string.einvoice_url);
                CarrierSyncTask vat = new CarrierSyncTask();
                vat.activity = activity;
                vat.usePost = false;
                vat.showDetail = showDialog;
                vat.timeout = 10;
                vat.url = url;
                vat.keys = names;
                vat.values = values;
                vat.recordId=id;
                Thread t = new Thread(vat);
                t.start();

            }

        } else {
            // 分享用詳細資料
            AppHelper app = new AppHelper();

            // When detail exists and showDialog is false, nothing is shown at all.
            if(showDialog){
                app.showShareDialog(activity, "發票詳細內容",
                        detail, invoiceDetail.sellerAddress);
            }
        }

    }
    /**
     * Empty or null text lists every invoice, newest first. Otherwise single quotes are removed
     * and the text is wrapped in % for a LIKE on abc, num and flag5, passed as bound arguments.
     * For example, "AB'12" becomes "%AB12%".
     */
    public final void searchInvoices(String text) {
        Cursor cursor;
        String sql = "select * from invoice order by _id desc";
        String[] args = null;
        if (text != null && !"".equals(text)) {
            String column = text.replace("'", "");
            String pattern = "%" + column + "%";
            sql = "select * from invoice where abc like ?";
            sql += " or num like ?";
            sql += " or flag5 like ?";
            sql += " order by _id desc";
            args = new String[]{pattern, pattern, pattern};
        }
        cursor = database.rawQuery(sql, args);

        // 列出所有的發票列表
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(activity,
                R.layout.list_item, cursor, new String[]{"abc", "num",
                "state", "shop_money"},
                new int[]{R.id.text1, R.id.text2, R.id.text3, R.id.text4});
        // The replaced list's cursor is closed once the new adapter shows.
        SimpleCursorAdapter old = (SimpleCursorAdapter) listView.getAdapter();
        listView.setAdapter(adapter);
        if (old != null) old.getCursor().close();

        // The item listener gets this cursor, so the cursor must stay open as long as the list
        // shows it.
        listView.setOnItemClickListener(new ListItemClickListener(1,this,cursor));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        // Every later method uses activity as its context, so onCreateView must have run first.
        activity = getActivity();


        return view;
    }




    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The database stays open until onDestroyView; the helper object itself is not kept.
        InvoiceDbHelper helper = new InvoiceDbHelper(activity,"invoice");

        database = helper.getReadableDatabase();
        this.helper =  new InvoiceActivity();
        // These ids are looked up through the host activity rather than through the view passed
        // in.
        homeButton = (Button) activity.findViewById(R.id.frament_btn_home);
        SearchView searchView = (SearchView) activity.findViewById(R.id.view_search);
        listView = (ListView) activity.findViewById(R.id.db_list);

        searchView.setQueryHint("發票明細搜尋(測試版)");
        searchView.setOnQueryTextListener(new InvoiceSearchListener(this,1));

        homeButton.setOnClickListener(new ViewClickListener(this,7));





        // Empty text fills the list with all invoices before the detail fetch starts.
        searchInvoices("");

        // 抓取載具無發票明細的,嘗試上網下載資料繼續處理
        Cursor cursor = null;
        try {
            String showSql="select * from invoice where (" +
                    "flag5='' or flag5 is null)" +
                    " and (rand_num!='' and rand_num is not null)"+
                    " order by _id desc";
            cursor = database.rawQuery(showSql, null);
            // The loop runs getCount() times, visiting each row once with moveToNext. Each
            // showInvoiceDetail call runs its own query, and records that have a shop date start a
            // fetch thread.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                showInvoiceDetail(cursor.getString(cursor
                        .getColumnIndexOrThrow("_id")),false);
                //下一筆記錄
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // 讀取失敗時略過,直接關閉游標
        } finally {
            if (cursor != null && !cursor.isClosed())cursor.close();
        }
    }

    @Override
    public final void onDestroyView() {
        // Both closes need onViewCreated to have run, so that the list has an adapter and database
        // is set.
        super.onDestroyView();
        // The list's cursor and the database opened in onViewCreated go with the view.
        ((SimpleCursorAdapter) listView.getAdapter()).getCursor().close();
        database.close();
    }

}
