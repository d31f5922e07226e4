package unnamed;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/**
 * Task listener of the barcode analyzer: kind 0 passes the found barcodes on, kind 1 closes the frame when done.
 */
public final class TaskListenerAdapter implements OnSuccessListener, OnCompleteListener {
    public final Object target;

    public TaskListenerAdapter(Object target, int kind) {
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        ((BarcodeResultHandler) this.target).onBarcodes((List<Barcode>) result);
    }

    @Override
    public final void onComplete(Task task) {
        ((ImageProxy) this.target).close();
    }
}
