/*
 * Lazily builds one CorruptionUtils helper for a named database and hands out its DatabaseHolder,
 * guarding creation and the write-ahead-logging flag with a single lock. openDatabase creates the
 * helper on first use and applies the last requested WAL setting. It places the file under the
 * no-backup directory when a name is given and useNoBackupDir is set. close and
 * getWritableDatabase both go through openDatabase, so either one creates the helper if it does
 * not exist yet.
 */
package unnamed;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.io.File;

public final class DatabaseProvider implements DatabaseOpener {
    public final Context context;
    public final String databaseName;
    public final SupportSQLiteOpenHelper.Callback callback;
    public final boolean useNoBackupDir;
    public CorruptionUtils database;
    public final Object lock;
    /**
     * Remembers a WAL choice made before the helper exists, so openDatabase can apply it at
     * creation.
     */
    public boolean writeAheadLogging;

    public DatabaseProvider(Context context, String databaseName, SupportSQLiteOpenHelper.Callback callback, boolean useNoBackupDir) {
        super();
        this.context = context;
        this.databaseName = databaseName;
        this.callback = callback;
        this.useNoBackupDir = useNoBackupDir;
        this.lock = new Object();
    }

    public final CorruptionUtils openDatabase() {
        synchronized (this.lock) {
            if (this.database == null) {
                CorruptionUtils openedDb;
                DatabaseHolder[] holders = new DatabaseHolder[1];
                // A null name is passed on as-is, and so is any name when useNoBackupDir is false.
                if (this.databaseName != null && useNoBackupDir) {
                    File file = new File(this.context.getNoBackupFilesDir(), this.databaseName);
                    openedDb = new CorruptionUtils(this.context, file.getAbsolutePath(), holders, this.callback);
                    database = openedDb;
                } else {
                    openedDb = new CorruptionUtils(this.context, this.databaseName, holders, this.callback);
                    database = openedDb;
                }

                openedDb.setWriteAheadLoggingEnabled(this.writeAheadLogging);
            }

            return this.database;
        }
    }

    @Override
    public final void close() {
        this.openDatabase().close();
    }

    @Override
    public final DatabaseHolder getWritableDatabase() {
        return this.openDatabase().getDatabaseHolder();
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean writeAheadLoggingEnabled) {
        synchronized (this.lock) {
            CorruptionUtils openedDb = this.database;
            if (openedDb != null) {
                openedDb.setWriteAheadLoggingEnabled(writeAheadLoggingEnabled);
            }

            this.writeAheadLogging = writeAheadLoggingEnabled;
        }
    }
}
