// Stand-in for camera-lifecycle's ProcessCameraProvider getInstance lambda (private there, as is the provider singleton it returns).
package unnamed;

import androidx.camera.core.CameraX;
import androidx.camera.lifecycle.ProcessCameraProvider;

public final class CameraProviderLambda {
    public static ProcessCameraProvider a(CameraX cameraX) {
        return null;
    }
}
