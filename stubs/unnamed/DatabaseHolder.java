package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for androidx.sqlite's FrameworkSQLiteDatabase: wraps one platform database. */
public class DatabaseHolder {
    public final Object database;

    public DatabaseHolder(SQLiteDatabase database) {
        this.database = database;
    }

    public void close() {
        ((SQLiteDatabase) database).close();
    }
}
