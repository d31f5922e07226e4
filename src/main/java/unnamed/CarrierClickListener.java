/*
 * Handles button clicks on the carrier screen, with the `action` number fixed at construction
 * choosing one of five behaviours. Action 0 syncs the carrier lists and action 1 asks the user to
 * pick one of six months. Action 2 sets last month's date range and loads its list from a saved
 * file or the network, and action 3 delegates to the holder. Any other value reads the winning
 * invoices of the stored card from the local database into the list view. All branches reach their
 * views, preferences and helpers through the shared `CarrierViewHolder`.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.Time;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import invoice.cof.tw.R;
import invoice.cof.tw.carrier;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class CarrierClickListener implements View.OnClickListener {
    /**
     * Selects the branch in `onClick`; only 0 to 3 have their own case, and every other value runs
     * the winning-invoice listing.
     */
    public final int action;
    public final CarrierViewHolder holder;

    public CarrierClickListener(CarrierViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                ((CarrierSyncManager) holder.listAdapter).syncCarrierLists();
                break;
            }
            case 1: {
                // Let the user pick one of the last six months
                holder.listView.setVisibility(View.VISIBLE);
                carrier ctx = (carrier) holder.activity;
                String[] months = new String[6];
                Time time = new Time();
                time.setToNow();
                String year = Integer.toString(time.year);
                // Worked case: with `time.month` at 2, the six labels use months 2, 1, 12, 11, 10
                // and 9. From 12 on, `year` is the previous year, and it stays there because every
                // later `m` is also zero or less.
                for (int i = 0; i < 6; i++) {
                    int m = (time.month) - i;
                    if (m <= 0) {
                        m += 12;
                        year = Integer.toString(time.year - 1);
                    }
                    months[i] = year + "年" + Integer.toString(m) + "月";
                }
                AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
                // The chosen month is handled by `DialogClickListener` with code 1; cancelling
                // only dismisses.
                adb.setTitle("請選擇月份").setItems(months, new DialogClickListener(holder, 1)).setNegativeButton("取消", new DismissClickListener(17));
                try {
                    // A failure to show the dialog is reported with a toast rather than crashing
                    // the click.
                    adb.show();
                } catch (Exception e) {
                    Toast.makeText(ctx, "跳出視窗異常!", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 2: {
                ListView listView = (ListView) holder.listView;
                CarrierViewHolder self = (CarrierViewHolder) holder.self;
                listView.setVisibility(View.VISIBLE);
                FileSaver saver = (FileSaver) holder.prefs;
                String cardNo = saver.readString("cardNo");
                String cardEncrypt = saver.readString("passwd");
                InvoiceHelper helper = (InvoiceHelper) holder.loader;
                carrier carrierAct = (carrier) holder.activity;
                CarrierCredentials params = helper.buildCarrierInvoiceParams(carrierAct, cardNo, cardEncrypt);
                // `fileParams` is the same array object as `params.values`, so the writes to
                // indexes 6 and 7 change the request parameters and the title read on the next
                // lines.
                String[] fileParams = (String[]) params.values;
                fileParams[6] = InvoiceApp.prevMonthStartDate;
                // End date is the day before the start of the current month
                long startOfMonth = InvoiceUtils.startOfMonthMillis();
                // 86400000 ms is one day, so this instant falls on the last day of the previous
                // month.
                long lastMonthEnd = startOfMonth - 86400000L;
                Date d = new Date(lastMonthEnd);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                String dateStr = sdf.format(d);
                // The first 10 characters of the `yyyy/MM/dd HH:mm:ss` form keep only the date,
                // for example `2023/04/30`.
                fileParams[7] = dateStr.substring(0, 10);
                String title = "上月:" + ((String[]) params.values)[6] + "~" + ((String[]) params.values)[7];
                holder.titleView.setText(title);
                carrier carrierScreen = (carrier) holder.carrierActivity;
                CarrierListLoader loader = new CarrierListLoader(carrierAct, carrierScreen);
                String fileName = helper.getCarrierListFileName(1);
                String localPath = carrierAct.getFilesDir().getAbsolutePath();
                String pathToCheck = localPath + "/" + fileName;

                HttpResult cacheInfo = (HttpResult) holder.cacheHolder;
                // `loaded` is reset before either load starts, so a flag left from an earlier load
                // is not carried over.
                cacheInfo.loaded = false;
                File file = new File(pathToCheck);
                // An existing file in the app files directory is preferred over the network.
                // content (the file name) is set only on this path.
                if (file.exists()) {
                    cacheInfo.content = fileName;
                    loader.startFromCache(self, (String[]) params.names, (String[]) params.values, cacheInfo);
                    // On the file path, the toast shows the end date of the range.
                    Toast.makeText(carrierAct, "" + ((String[]) params.values)[7], Toast.LENGTH_SHORT).show();
                } else {
                    loader.startNetworkLoad(self, (String[]) params.names, (String[]) params.values, cacheInfo);
                }
                break;
            }
            case 3: {
                holder.loadInvoices();
                break;
            }
            default: {
                // List the winning invoices of the current card
                String line;
                boolean adRemoved = InvoiceApp.adRemoved;
                // The screen title key is set before the lists are refreshed and queried.
                InvoiceApp.appTitle = "carrier_winning";
                carrier ctx = (carrier) holder.activity;
                CarrierSyncManager mgr = new CarrierSyncManager(ctx);
                // The three sync and refresh calls run before the database is read, so the query
                // sees whatever they have written.
                mgr.cacheMonthlyLists();
                mgr.processUnsentInvoices();
                new CarrierRefresher(ctx).refresh();
                CarrierViewHolder self = (CarrierViewHolder) holder.self;
                ListView listView = (ListView) self.listView;
                new ArrayList<>();
                ArrayAdapter adapter = new ArrayAdapter(ctx, R.layout.list_item_1);
                // The card number comes from the app's default preferences file. If none is
                // stored, the query runs with an empty card number and finds no rows.
                SharedPreferences prefs = ctx.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE);
                String cardNo = prefs.getString("cardNo", "");
                String SqlC = "select count(_id) as sum from invoice_carrier where cardNoA=? and state like '※中獎%'order by unixTime desc";
                SQLiteDatabase db = null;
                SQLiteOpenHelper dbHelper = null;
                try {
                    dbHelper = new InvoiceDbHelper(ctx, InvoiceApp.CARRIER_TABLE_NAME);
                    // If opening fails, `db` stays null and the `rawQuery` below throws. That
                    // exception is caught, so the count stays 0 and the list is empty.
                    db = dbHelper.getReadableDatabase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Cursor cursor = null;
                int total = 0;
                try {
                    // The count uses the same `cardNoA` and `state` filter as the row query below,
                    // so `total` sizes the `SortableTable` arrays for exactly the rows that query
                    // returns.
                    cursor = db.rawQuery(SqlC, new String[]{cardNo});
                    cursor.moveToFirst();
                    String col = "sum";
                    int idx = cursor.getColumnIndex(col);
                    // A missing `sum` column leaves `total` at 0.
                    if (idx != -1) {
                        total = cursor.getInt(idx);
                    }
                    cursor.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                SortableTable table = new SortableTable(total);
                String[] days = table.days;
                String[] months = table.months;
                boolean adRemoved2 = InvoiceApp.adRemoved;
                TextView titleView = self.titleView;
                if (total == 0) {
                    titleView.setText("未找到中獎發票!");
                } else {
                    titleView.setText("恭喜中獎!");
                }
                String Sql = "select * from invoice_carrier where cardNoA=? and state like '※中獎%'order by unixTime desc";
                try {
                    cursor = db.rawQuery(Sql, new String[]{cardNo});
                    cursor.moveToFirst();
                    // Each row fills one slot of every table array and adds one display line. The
                    // line has the form: state and `msg_money`, month/day(weekday), invoice
                    // number, amount followed by 元, and seller name.
                    for (int row = 0; row < cursor.getCount(); row = row + 1) {
                        String col = "year";
                        int idx = cursor.getColumnIndex(col);
                        table.years[row] = cursor.getString(idx);
                        col = "month";
                        idx = cursor.getColumnIndex(col);
                        months[row] = cursor.getString(idx);
                        col = "date";
                        idx = cursor.getColumnIndex(col);
                        days[row] = cursor.getString(idx);
                        col = "invNum";
                        idx = cursor.getColumnIndex(col);
                        table.invNums[row] = cursor.getString(idx);
                        col = "sellerName";
                        idx = cursor.getColumnIndex(col);
                        table.sellerNames[row] = cursor.getString(idx);
                        col = "amount";
                        idx = cursor.getColumnIndex(col);
                        table.amounts[row] = cursor.getString(idx);
                        col = "invPeriod";
                        idx = cursor.getColumnIndex(col);
                        table.invPeriods[row] = cursor.getString(idx);
                        col = "state";
                        idx = cursor.getColumnIndex(col);
                        line = cursor.getString(idx) + cursor.getString(cursor.getColumnIndex("msg_money"));
                        StringBuilder builder = new StringBuilder().append(line).append(" ").append(months[row]).append("/")
                                .append(days[row]).append("(");
                        String day = cursor.getString(cursor.getColumnIndex("day"));
                        // Map the weekday digit to its Chinese character
                        String weekDay = "";
                        // A null or empty `day` leaves the weekday blank between the parentheses.
                        if (day != null && !"".equals(day)) {
                            String weekInt = "01234567";
                            String weekChinese = "日一二三四五六日";
                            // Both digit 0 and digit 7 map to 日, so either weekday numbering
                            // works; for example "3" gives 三. Any other value matches nothing and
                            // stays blank.
                            for (int i = 0; i < 8; i++) {
                                String temp = String.valueOf(weekInt.charAt(i));
                                if (day.equals(temp)) {
                                    weekDay = String.valueOf(weekChinese.charAt(i));
                                    break;
                                }
                            }
                        }

                        line = builder.append(weekDay).append(")").toString();
                        col = "invNum";
                        idx = cursor.getColumnIndex(col);
                        line = line + " " + cursor.getString(idx);
                        col = "amount";
                        idx = cursor.getColumnIndex(col);
                        line = line + " " + cursor.getString(idx) + "元";
                        col = "sellerName";
                        idx = cursor.getColumnIndex(col);
                        line = line + " " + cursor.getString(idx);
                        boolean adRemoved3 = InvoiceApp.adRemoved;
                        adapter.add(line);
                        cursor.moveToNext();
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
                // The filled table is published through a static field of `InvoiceApp`, where
                // other code can read it after this click.
                InvoiceApp.appConfig = table;
                listView.setAdapter(adapter);
                // The list is shown even when no rows were found, next to the "no winning invoice"
                // title.
                listView.setVisibility(View.VISIBLE);
                // The row cursor is closed first, then the database before its helper, and close
                // failures are only logged.
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (db != null) {
                        db.close();
                    }
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                break;
            }
        }
    }
}
