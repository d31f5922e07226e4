/*
 * Handles a dialog click by branching on an index fixed at construction, and each branch casts
 * owner to the type it expects. The branches do different jobs. One finishes an activity. One
 * builds a carrier invoice query for one of six monthly ranges, then loads it from a cached file
 * or the network. Two delete invoice rows from the local database. Two push a date picked in a
 * DatePicker to an update task. One resets invoice entry input, and the default opens the member
 * screen. Owner and index must agree, because no branch checks its cast.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import invoice.cof.tw.carrier;
import invoice.cof.tw.e_invoice_del;
import invoice.cof.tw.e_invoice_list;
import invoice.cof.tw.invoice_2;
import invoice.cof.tw.member;
import invoice.cof.tw.webview;

import java.io.File;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Picks the branch in onClick: values 0 to 7 have their own case, and any other value goes to
     * the default branch that starts the member activity.
     */
    public final int index;
    /**
     * Context object cast to a different type in each branch; passing one that does not match
     * index throws ClassCastException.
     */
    public final Object owner;

    public DialogClickListener(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (index) {
            case 0:
            {
                // Case 0 ignores which and only finishes the owner's activity.
                DialogOwner fragment = (DialogOwner) owner;
                fragment.activity.finish();
                return;
            }
            case 1:
            {
                CarrierViewHolder holder = (CarrierViewHolder) owner;
                InvoiceHelper instance = (InvoiceHelper) holder.loader;
                FileSaver pref = (FileSaver) holder.prefs;
                carrier activity = (carrier) holder.activity;
                String[] name;
                String[] value;
                Time now = new Time();
                // Time.month is zero-based (0 to 11), and that raw value is used as the first
                // month m, so the first entry uses ms itself.
                now.setToNow();
                int ys = now.year;
                String year = Integer.toString(ys);
                int ms = now.month;
                String month = Integer.toString(ms);
                int mc = 0;
                int length = 6;
                value = new String[length];

                // start dates: first day of each of the last six months
                for (; mc < length; mc++) {
                    // m steps back one month per entry; with ms = 3 the six entries get 3, 2, 1,
                    // then 12, 11 and 10, because the wrap adds 12 to 0, -1 and -2.
                    int m = ms - mc;
                    if (m <= 0) {
                        m += 12;
                        // year is never reset inside the loop, so after the first wrap every later
                        // entry also keeps the previous year.
                        int ny = ys - 1;
                        year = Integer.toString(ny);
                    }

                    // Pads single-digit months to two digits, so m = 3 gives "03" and the string
                    // reads YYYY/03/01.
                    month = m < 10 ? "0" + Integer.toString(m) : Integer.toString(m);
                    String time = year + "/" + month + "/01";
                    value[mc] = time;
                }

                Time endTime = new Time();
                // Reads the clock again and repeats the same backward walk for end dates, so
                // name[i] pairs with value[i].
                endTime.setToNow();
                ys = endTime.year;
                String endYear = Integer.toString(ys);
                ms = endTime.month;
                String endMonth = Integer.toString(ms);
                mc = 0;
                 name = new String[length];

                // end dates: last day of each of the last six months
                for (; mc < length; mc++) {
                    int m = ms - mc;
                    if (m <= 0) {
                        m += 12;
                        int ny = ys - 1;
                        endYear = Integer.toString(ny);
                    }

                    endMonth = m < 10 ? "0" + Integer.toString(m) : Integer.toString(m);
                    // Month 2 gets 28, or 29 in a leap year. Months 1, 3, 5, 7, 8, 10 and 12 get
                    // 31. All others get 30.
                    String LastDay = "30";
                    if (m == 1) {
                        LastDay = "31";
                    } else if (m == 2) {
                        // The leap-year test uses endYear, which is already the previous year once
                        // the walk has wrapped.
                        LastDay = new java.util.GregorianCalendar().isLeapYear(Integer.parseInt(endYear)) ? "29" : "28";
                    } else if (m == 3 || m == 5 || m == 7 || m == 8 || m == 10 || m == 12) {
                        LastDay = "31";
                    }

                    String endDate = endYear + "/" + endMonth + "/" + LastDay;
                    name[mc] = endDate;
                }

                boolean pay_ver = InvoiceApp.adRemoved;
                final String getCarrierID = pref.read("cardNo");
                String getCarrierPass = pref.read("passwd");
                // Slots 6 and 7 of the returned values array are then overwritten with the start
                // and end date of the tapped item; which must be 0 to 5, or the value and name
                // lookups throw ArrayIndexOutOfBoundsException.
                CarrierCredentials nameValuePairs = instance.buildCarrierInvoiceParams(activity, getCarrierID, getCarrierPass);
                ((String[]) nameValuePairs.values)[6] = value[which];
                ((String[]) nameValuePairs.values)[7] = name[which];
                holder.summaryView.setText("日期:" + ((String[]) nameValuePairs.values)[6] + "~" + ((String[]) nameValuePairs.values)[7]);
                CarrierListLoader ldTask = new CarrierListLoader(activity, (carrier) holder.carrierActivity);
                // The cached list is looked up under the file name for which + 1, one above the
                // dialog index.
                String filename = instance.getCarrierListFileName(which + 1);
                String fullname = activity.getFilesDir().getAbsolutePath() + "/" + filename;
                HttpResult CacheClient = (HttpResult) holder.cacheHolder;
                File file = new File(fullname);
                // When the cache file exists, mode, file name, query arrays, holder and list view
                // are set on the loader before its thread starts, so run sees them. Otherwise
                // startNetworkLoad fetches the list with CacheClient.
                if (file.exists()) {
                    ldTask.mode = 40;
                    ldTask.fileName = filename;
                    ldTask.names = (String[]) nameValuePairs.names;
                    ldTask.values = (String[]) nameValuePairs.values;
                    ldTask.holder = (CarrierViewHolder) holder.self;
                    ldTask.listView = (ListView) ((CarrierViewHolder) holder.self).listView;
                    Thread ldThread = new Thread(ldTask);
                    ldThread.start();
                    // The toast shows only the end date of the chosen range.
                    Toast.makeText(activity, "" + ((String[]) nameValuePairs.values)[7], Toast.LENGTH_SHORT).show();
                } else {
                    ldTask.startNetworkLoad((CarrierViewHolder) holder.self, (String[]) nameValuePairs.names, (String[]) nameValuePairs.values, CacheClient);
                }
                return;
            }
            case 2:
            {
                e_invoice_del activity = ((DeleteMenuClickListener)owner).activity;
                String target = activity.target;
                String info = "my_var.year_month_1=" + InvoiceApp.yearMonthOne;
                Log.v(target, info);
                SQLiteOpenHelper helper = new InvoiceDbHelper(activity, "invoice");
                SQLiteDatabase db = helper.getReadableDatabase();
                String sql = "delete from invoice where year_month <=?";
                // Removes rows whose year_month is at or below InvoiceApp.yearMonthOne, bound as a
                // string argument; the helper is closed right after.
                db.execSQL(sql, new Object[]{String.valueOf(InvoiceApp.yearMonthOne)});
                helper.close();
                String error = "已開獎發票記錄已刪除!";
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                return;
            }
            case 3:
            {
                e_invoice_del activity = ((DeleteMenuClickListener)owner).activity;
                boolean pay_ver = InvoiceApp.adRemoved;
                SQLiteOpenHelper helper = new InvoiceDbHelper(activity, "invoice");
                SQLiteDatabase db = helper.getReadableDatabase();
                // Case 3 clears the whole invoice table with no condition.
                db.execSQL("delete from invoice");
                helper.close();
                String error = "所有發票記錄已刪除!";
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
                return;
            }
            case 4:
            {
                e_invoice_list activity = (e_invoice_list)owner;
                int y = activity.datePicker.getYear();
                // DatePicker months are zero-based, so shopDate carries 0 for January, while
                // activity.month below adds 1.
                int m = activity.datePicker.getMonth();
                int d = activity.datePicker.getDayOfMonth();
                String shopDate = y + "-" + m + "-" + d;
                String shopDateST = DateFormatter.formatDate(shopDate);
                // Stores the picker year minus 1911; for example, 2000 gives 89.
                activity.rocYear = activity.datePicker.getYear() - 1911;
                activity.month = activity.datePicker.getMonth() + 1;
                InvoiceActivity UpShopDateTask = activity.invoiceUtils;
                e_invoice_list activity2 = activity.activity;
                String carrier = activity.item.abc;
                String card = activity.item.num;
                String shopDateST2 = DateFormatter.convertDate(shopDateST);
                // Passes the formatted and the converted date, along with the item's abc and num
                // values; checkPrize runs only after this update call returns.
                UpShopDateTask.updateShopDate(activity2, carrier, card, shopDateST, shopDateST2);
                activity.checkPrize();
                return;
            }
            case 5:
            {
                invoice_2 activity = (invoice_2)owner;
                // The tapped item index becomes the prize mode, then the typed input, the entry
                // count and both edit fields are cleared.
                activity.setPrizeMode(which);
                activity.currentInput = "";
                activity.entryCount = 0;
                activity.inputEdit.setText("");
                activity.inputEdit2.setText(activity.currentInput);
                return;
            }
            case 6:
            {
                if (((String[]) owner)[0].equals("ok"))
                {
                }
                return;
            }
            case 7:
            {
                // Same date flow as case 4, but on the search fragment, and it neither stores year
                // or month nor calls checkPrize.
                InvoiceSearchFragment fragment = (InvoiceSearchFragment)owner;
                int y = fragment.datePicker.getYear();
                int m = fragment.datePicker.getMonth();
                int d = fragment.datePicker.getDayOfMonth();
                String shopDate = y + "-" + m + "-" + d;
                String complexDate = DateFormatter.formatDate(shopDate);
                fragment.datePicker.getYear();
                fragment.datePicker.getMonth();
                InvoiceActivity UpShopDateTask2 = fragment.helper;
                androidx.fragment.app.FragmentActivity activity = fragment.activity;
                String carrier2 = fragment.invoiceRecord.abc;
                String card2 = fragment.invoiceRecord.num;
                String shopDateST3 = DateFormatter.convertDate(complexDate);
                UpShopDateTask2.updateShopDate(activity, carrier2, card2, complexDate, shopDateST3);
                return;
            }
            default: {
                // The default branch starts the member activity with an empty extras bundle; the
                // owner's activity field is the context for setClass, and the owner itself starts
                // it.
                Intent gg = new Intent();
                Bundle bundleGG = new Bundle();
                gg.putExtras(bundleGG);
                webview activity = (webview)owner;
                gg.setClass(activity.activity, member.class);
                activity.startActivity(gg);
            }
        }
    }
}
