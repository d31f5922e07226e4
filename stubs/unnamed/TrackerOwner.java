// Stand-in for room's InvalidationTracker as its refresh runnable sees it (those members are internal there).
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.impl.WorkDatabase;

import java.util.concurrent.atomic.AtomicBoolean;

public class TrackerOwner {
    public WorkDatabase database;
    public AtomicBoolean pendingRefresh;
    public Iterable observers;
    public SupportSQLiteStatement cleanupStatement;

    public boolean isActive() {
        return database.isOpen();
    }
}
