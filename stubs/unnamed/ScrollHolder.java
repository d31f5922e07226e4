// Stand-in for a library owner of a scheduled action (R8-merged runnable; the real class is unidentified).
package unnamed;

public class ScrollHolder {
    public PendingAction action;
}
