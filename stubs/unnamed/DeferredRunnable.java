// Stand-in for the library's two-value runnables (zxing CameraInstance's preview request, ConstraintTrackingWorker's delegate listener); run is not modelled.
package unnamed;

public class DeferredRunnable implements Runnable {
    public final Object owner;
    public final Object payload;

    public DeferredRunnable(int kind, Object owner, Object payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
    }
}
