// Stand-in for work-runtime's ConstraintTrackingWorker (its TAG, parameters, lock, unmet flag, future and delegate are private there).
package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;

public abstract class ConstraintTrackingWorker extends ListenableWorker {
    public static final String f = Logger.tagWithPrefix("ConstraintTrkngWrkr");
    public final WorkerParameters a;
    public final Object b = new Object();
    public volatile boolean c;
    public final ResultFuture d = new ResultFuture();
    public ListenableWorker e;

    public ConstraintTrackingWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.a = workerParameters;
    }
}
