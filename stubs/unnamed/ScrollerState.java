// Stand-in for core's AutoScrollHelper.ClampedScroller (private there); getValueAt is not modelled.
package unnamed;

public abstract class ScrollerState {
    public long startTime;
    public long stopTime;
    public long lastTime;
    public float stopValue;
    public long rampDuration;
    public float deltaScale;

    public abstract float getValueAt(long currentTime);
}
