// Stand-in for zxing-android-embedded's CameraInstance (its camera manager is private there).
package unnamed;

public class CameraHolder {
    public CameraController controller;
}
