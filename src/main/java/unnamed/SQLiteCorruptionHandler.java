/*
 * Handles SQLite corruption reports by finding the holder that wraps the reported database,
 * logging its path and deleting database files. A closed database has only its own file deleted.
 * An open one is first asked for its attached databases and then closed through its holder. After
 * that, every listed path is deleted, or only the main path when the list could not be read.
 */
package unnamed;

import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;
import android.util.Pair;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.io.IOException;
import java.util.List;

public final class SQLiteCorruptionHandler implements DatabaseErrorHandler {
   public final SupportSQLiteOpenHelper.Callback callback;
   public final DatabaseHolder[] holders;

   public SQLiteCorruptionHandler(SupportSQLiteOpenHelper.Callback callback, DatabaseHolder[] holders) {
      this.callback = callback;
      this.holders = holders;
   }

   @Override
   public final void onCorruption(SQLiteDatabase corruptedDatabase) {
      DatabaseHolder holder = CorruptionUtils.getWrappedDatabase(this.holders, corruptedDatabase);
      Log.e("SupportSQLite", "Corruption reported by sqlite on database: " + ((SQLiteDatabase)holder.database).getPath());
      SQLiteDatabase database = (SQLiteDatabase)holder.database;
      if (!database.isOpen()) {
         CorruptionUtils.deleteDatabaseFile(database.getPath());
         return;
      }

      List<Pair<String, String>> attachedDatabases = null;
      try {
         try {
            // The list is read before closing because it comes from the open connection; it
            // includes the main database.
            attachedDatabases = database.getAttachedDbs();
         } catch (SQLiteException e) {
         }

         try {
            // close() does not declare IOException but may still throw it.
            if (false) {
               throw (IOException)null;
            }
            holder.close();
         } catch (IOException e) {
         }
      } finally {
         // This finally block runs even if closing fails with an unchecked exception, so the files
         // are still deleted.
         if (attachedDatabases != null) {
            for (Pair<String, String> pair : attachedDatabases) {
               CorruptionUtils.deleteDatabaseFile(pair.second);
            }
         } else {
            CorruptionUtils.deleteDatabaseFile(database.getPath());
         }
      }
   }
}
