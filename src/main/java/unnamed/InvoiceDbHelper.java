/*
 * Opens invoice.db at schema version 1 and, when the file is first created, runs the three CREATE
 * statements held in InvoiceApp.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** Opens the app database "invoice.db" and creates its tables on first use. */
public final class InvoiceDbHelper extends SQLiteOpenHelper {
    public InvoiceDbHelper(Context context, String tableName) {
        super(context, "invoice.db", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(InvoiceApp.CREATE_INVOICE_TABLE);
        db.execSQL(InvoiceApp.CREATE_CARRIER_TABLE);
        db.execSQL(InvoiceApp.CREATE_SYS_LOG_TABLE);
    }

    /**
     * onUpgrade does nothing, so raising the version number would leave existing tables as they
     * are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
