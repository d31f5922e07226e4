/*
 * Wraps a compiled SQLite statement, passing it to DatabaseHolder and keeping it to run update or
 * delete statements.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

public final class StatementWrapper extends DatabaseHolder {
    public final SQLiteStatement delegate;
    
    public StatementWrapper(final SQLiteStatement delegate) {
        super(delegate, 2);
        this.delegate = delegate;
    }
    
    public final void executeUpdateDelete() {
        this.delegate.executeUpdateDelete();
    }
}
