/*
 * Static wrappers for newer platform calls: marking a JobInfo as important while the app is in the
 * foreground, requiring a specific NetworkRequest for a job, and letting a window draw into the
 * display cutout along the short edges.
 */
package unnamed;

import android.app.job.JobInfo;
import android.net.NetworkRequest;
import android.view.WindowManager;

public abstract class WindowAndJobCompat {
    public static void markImportantWhileForeground(JobInfo.Builder builder) {
        builder.setImportantWhileForeground(true);
    }

    public static void setRequiredNetworkRequest(JobInfo.Builder builder, NetworkRequest networkRequest) {
        builder.setRequiredNetwork(networkRequest);
    }

    public static void setShortEdgesCutoutMode(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
