// Stand-in for work-runtime's ConstraintTrackingWorker (its TAG, parameters, lock, unmet flag, future and delegate are private there).
package unnamed;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

/**
 * Declares no startWork, unlike the library class, whose startWork runs the delegate worker.
 */
public abstract class ConstraintTrackingWorker extends ListenableWorker {
    public static final String TAG = Logger.tagWithPrefix("ConstraintTrkngWrkr");
    public final WorkerParameters workerParameters;
    public final Object lock = new Object();
    public volatile boolean areConstraintsUnmet;
    public final SettableFuture<Object> future = SettableFuture.create();
    public ListenableWorker delegate;

    public ConstraintTrackingWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        this.workerParameters = workerParameters;
    }
}
