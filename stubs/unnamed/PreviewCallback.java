// Stand-in for zxing-android-embedded's CameraManager.CameraPreviewCallback (private there).
package unnamed;

import android.hardware.Camera;

public abstract class PreviewCallback implements Camera.PreviewCallback {
    public RestoreContext handler;
}
