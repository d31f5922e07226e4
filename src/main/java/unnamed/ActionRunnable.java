/*
 * Runnable that makes a deferred call on a CallbackTarget, with the call chosen by a mode fixed at
 * construction.
 */
package unnamed;

public final class ActionRunnable implements Runnable {
    public final int mode;
    public final CallbackTarget target;

    public ActionRunnable(CallbackTarget target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 calls onAction(false); any other value, such as 1 or -1, falls through to
        // onDefaultAction.
        switch (this.mode) {
            case 0:
                this.target.onAction(false);
                return;
            default:
                this.target.onDefaultAction();
                return;
        }
    }
}
