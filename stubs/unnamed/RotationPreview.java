// Stand-in for zxing-android-embedded's CameraPreview rotation check (its camera instance, window manager and opened orientation are private there).
package unnamed;

import android.content.Context;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;

public class RotationPreview extends BarcodeView {
    public CameraInstance cameraInstance;
    public WindowManager windowManager;
    public int openedOrientation;

    public RotationPreview(Context context) {
        super(context);
    }
}
