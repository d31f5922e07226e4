// Stand-in for a library action that is scheduled once and then performed (unidentified; perform is not modelled).
package unnamed;

public abstract class PendingAction {
    public boolean scheduled;

    public abstract void perform();
}
