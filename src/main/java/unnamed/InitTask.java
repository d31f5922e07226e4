package unnamed;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.ImageCapture;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;

/**
 * A Runnable whose taskId selects a single static call. Ids 0 to 3 map to their own cases, and any
 * other id runs a no-op (the CameraX lambdas have empty bodies).
 */
public final class InitTask implements Runnable {
    public final int taskId;

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                AlarmManagerSchedulerBroadcastReceiver.a();
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                CrashlyticsWorker.c();
                return;
            default:
                return;
        }
    }

    public InitTask(int taskId) {
        this.taskId = taskId;
    }
}
