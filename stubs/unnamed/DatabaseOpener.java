package unnamed;

/** Stand-in for androidx.sqlite's SupportSQLiteOpenHelper, as DatabaseProvider implements it. */
public interface DatabaseOpener {
    void close();

    DatabaseHolder getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean enabled);
}
