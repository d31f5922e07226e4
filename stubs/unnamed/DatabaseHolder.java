package unnamed;

import android.database.sqlite.SQLiteDatabase;

/** Stand-in for androidx.sqlite's FrameworkSQLiteDatabase (kind 2: FrameworkSQLiteStatement): wraps one platform database or statement. */
public class DatabaseHolder {
    public final Object database;

    public DatabaseHolder(SQLiteDatabase database) {
        this.database = database;
    }

    public DatabaseHolder(android.database.sqlite.SQLiteStatement statement, int kind) {
        this.database = statement;
    }

    public void close() {
        ((SQLiteDatabase) database).close();
    }
}
