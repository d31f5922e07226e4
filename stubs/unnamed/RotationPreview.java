// Stand-in for zxing-android-embedded's CameraPreview rotation check (its camera instance, window manager and opened orientation are private there).
package unnamed;

import android.content.Context;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;

public class RotationPreview extends BarcodeView {
    public static int I;
    public CameraInstance a;
    public WindowManager b;
    public int j;

    public RotationPreview(Context context) {
        super(context);
    }

    public void c() {
        pause();
    }

    public void d() {
        resume();
    }
}
