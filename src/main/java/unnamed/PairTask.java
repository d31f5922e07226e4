package unnamed;

/** Main-thread step posted by a MultiRoleWrapper callback with the response it received; kind 20 reloads the forum page after a post. */
public final class PairTask implements Runnable {
    public final int kind;
    public final Object first;

    public PairTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 20: {
                DeviceInfo deviceInfo = (DeviceInfo) ((MultiRoleWrapper) first).getTarget();
                deviceInfo.context.webView.reload();
                return;
            }
            default:
                return;
        }
    }
}
