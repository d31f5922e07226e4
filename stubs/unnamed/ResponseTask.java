// Stand-in for a main-thread step posted by the (unconstructed) kind 20 okhttp role of MultiRoleWrapper.kt.
package unnamed;

public class ResponseTask implements Runnable {
    public final MultiRoleWrapper wrapper;
    public final int kind;

    public ResponseTask(MultiRoleWrapper wrapper, int kind) {
        this.wrapper = wrapper;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
