// Stand-in for a main-thread step posted by the (unconstructed) kind 20 okhttp role of MultiRoleWrapper.kt.
package unnamed;

public class ResponseTask implements Runnable {
    public ResponseTask(MultiRoleWrapper wrapper, int kind) {
    }

    @Override
    public void run() {
    }
}
