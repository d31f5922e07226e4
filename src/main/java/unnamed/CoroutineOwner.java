/*
 * Holds the context, database handle and helper objects for background invoice work. start passes
 * the context to a CarrierSyncManager and calls retryPendingUploads on it. insertRecord writes one
 * saved invoice row into the invoice table, so the database field must already hold an open
 * SQLiteDatabase.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/** Background database work for saved and carrier invoices: restores backup rows and requests pending carrier invoice details. */
public final class CoroutineOwner {
    public Context context;
    public Object database;
    public Object dbHelper;
    public Object payload;
    public ArrayList receivers;

    public CoroutineOwner(Context context) {
        this.context = context;
    }

    public CoroutineOwner(int kind, boolean unused) {
    }

    public final void start() {
        new CarrierSyncManager(this.context).retryPendingUploads();
    }

    public final void insertRecord(String[] parts) {
        ContentValues values = new ContentValues();
        // parts[0] needs at least ten characters: the first two become abc and the next eight num,
        // so "AB12345678" gives "AB" and "12345678"; shorter text throws.
        values.put("abc", parts[0].substring(0, 2));
        values.put("num", parts[0].substring(2, 10));
        // Parts missing at the end are stored as empty strings.
        values.put("rand_num", parts.length > 1 ? parts[1] : "");
        values.put("shop_date", parts.length > 2 ? parts[2] : "");
        // shop_money is set only for a non-empty fourth part, which must parse as an integer or
        // Integer.valueOf throws NumberFormatException.
        if (parts.length > 3 && !"".equals(parts[3])) {
            values.put("shop_money", Integer.valueOf(parts[3]));
        }
        values.put("year_month", parts.length > 4 ? parts[4] : "");
        // New rows start in the state "未開獎" and are stamped with InvoiceApp.todayDate.
        values.put("state", "未開獎");
        values.put("sys_date", InvoiceApp.todayDate);
        ((SQLiteDatabase) this.database).insert("invoice", null, values);
    }
}
