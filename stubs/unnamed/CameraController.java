// Stand-in for zxing-android-embedded's CameraManager (camera, previewing flag and preview callback are private there).
package unnamed;

import android.hardware.Camera;

public class CameraController {
    public Camera camera;
    public boolean previewActive;
    public PreviewCallback previewCallback;
}
