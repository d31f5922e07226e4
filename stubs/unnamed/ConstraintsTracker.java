// Stand-in for work-runtime's former WorkConstraintsTrackerImpl, built on the current WorkConstraintsTracker.
package unnamed;

import android.content.Context;

import androidx.work.impl.constraints.WorkConstraintsTracker;
import androidx.work.impl.constraints.trackers.Trackers;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.Collections;
import java.util.List;

public final class ConstraintsTracker {
    public final WorkConstraintsTracker tracker;
    public List specs = Collections.emptyList();

    /**
     * Ignores callback, which the library tracker notifies of constraint changes; this stub never
     * reports them.
     */
    public ConstraintsTracker(Context context, TaskExecutor taskExecutor, Object callback) {
        this.tracker = new WorkConstraintsTracker(new Trackers(context, taskExecutor));
    }

    public void replace(List workSpecs) {
        this.specs = workSpecs;
    }

    public boolean areAllConstraintsMet(String workSpecId) {
        for (Object spec : specs) {
            if (((WorkSpec) spec).id.equals(workSpecId)) {
                return tracker.areAllConstraintsMet((WorkSpec) spec);
            }
        }
        return true;
    }
}
