package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase;
import java.io.File;

/** Stand-in for FrameworkSQLiteOpenHelper.OpenHelper: a platform open helper that reports to the callback. */
public class CorruptionUtils extends SQLiteOpenHelper {
    public final DatabaseHolder[] holders;
    public final SupportSQLiteOpenHelper.Callback callback;

    public CorruptionUtils(Context context, String name, DatabaseHolder[] holders, SupportSQLiteOpenHelper.Callback callback) {
        super(context, name, null, callback.version, new SQLiteCorruptionHandler(callback, holders));
        this.holders = holders;
        this.callback = callback;
    }

    public static DatabaseHolder getWrappedDatabase(DatabaseHolder[] holders, SQLiteDatabase database) {
        DatabaseHolder holder = holders[0];
        if (holder == null || holder.database != database) {
            holder = new DatabaseHolder(database);
            holders[0] = holder;
        }
        return holder;
    }

    public static void deleteDatabaseFile(String fileName) {
        if (fileName.equalsIgnoreCase(":memory:") || fileName.trim().isEmpty()) {
            return;
        }
        try {
            SQLiteDatabase.deleteDatabase(new File(fileName));
        } catch (Exception e) {
            Log.w("SupportSQLite", "delete failed: ", e);
        }
    }

    public DatabaseHolder getDatabaseHolder() {
        return getWrappedDatabase(holders, getWritableDatabase());
    }

    /**
     * Only create and upgrade reach the callback; the library helper also forwards configure, open
     * and downgrade, so here a downgrade falls to SQLiteOpenHelper's default, which throws.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.onCreate(new FrameworkSQLiteDatabase(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        callback.onUpgrade(new FrameworkSQLiteDatabase(db), oldVersion, newVersion);
    }

    @Override
    public synchronized void close() {
        super.close();
        holders[0] = null;
    }
}
