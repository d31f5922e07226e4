// Stand-in for an unidentified library view whose state a runnable resets (setState is not modelled).
package unnamed;

public abstract class ListHolder {
    public abstract void setState(int state);
}
