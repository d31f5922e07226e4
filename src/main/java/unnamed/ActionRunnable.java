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
        int currentMode = this.mode;
        CallbackTarget callbackTarget = this.target;
        // Only mode 0 reports onAction(false); every other value, not just 1, goes to
        // onDefaultAction.
        switch (currentMode) {
            case 0:
                callbackTarget.onAction(false);
                return;
            default:
                callbackTarget.onDefaultAction();
                return;
        }
    }
}
