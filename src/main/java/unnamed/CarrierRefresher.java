/*
 * Marks winning carrier invoices in the local table by matching each stored invoice of the saved
 * card against the cloud-invoice prize list file. refresh returns at once when that file is
 * missing. Otherwise it queries only rows of the saved card that are not yet marked as winners and
 * asks InvoicePrizeChecker about each one. It writes back the state, message and money columns
 * only when the checker reports a change. The database and its helper are closed in a separate
 * step, so they are released even when the query loop throws.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import invoice.cof.tw.carrier;

/**
 * Rechecks the stored carrier invoices of the saved card against the cloud-invoice prize list
 * (files/nopaper_list.json) and marks the winners.
 */
public final class CarrierRefresher {
    public final carrier activity;

    public CarrierRefresher(carrier activity) {
        this.activity = activity;
    }

    public final void refresh() {
        String path = activity.getFilesDir().getAbsolutePath() + "/nopaper_list.json";
        if (!InvoiceUtils.fileExists(path)) {
            return;
        }
        InvoicePrizeChecker checker = new InvoicePrizeChecker(0);
        checker.rawData = path;
        checker.parsed = false;
        // With no saved card the empty default is used, so only rows whose cardNoA is empty are
        // matched.
        String cardNo = activity.getSharedPreferences("invoice.cof.tw_preferences", Context.MODE_PRIVATE).getString("cardNo", "");
        InvoiceDbHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new InvoiceDbHelper(activity, InvoiceApp.CARRIER_TABLE_NAME);
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select * from invoice_carrier where cardNoA=? and (state is NULL or state not like '※中獎%')", new String[]{cardNo});
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                String invNum = cursor.getString(cursor.getColumnIndexOrThrow("invNum"));
                if (invNum != null && invNum.length() >= 10) {
                    InvoicePrizeChecker key = new InvoicePrizeChecker();
                    key.term1 = cursor.getString(cursor.getColumnIndexOrThrow("invPeriod"));
                    // For invNum "AB12345678" the track becomes "AB" and the number "12345678";
                    // shorter numbers were already skipped by the length check.
                    key.term2 = invNum.substring(0, 2);
                    key.numbers1 = invNum.substring(2, 10);
                    if (key.term1 != null) {
                        ChangeTracker result = checker.checkPrize(key);
                        if (result.dirty) {
                            db.execSQL("update invoice_carrier set state=?, state_msg=?, msg_money=? where _id=?",
                                    new Object[]{(String) result.previousStates, (String) result.values,
                                            (String) result.results, cursor.getInt(cursor.getColumnIndexOrThrow("_id"))});
                        }
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
