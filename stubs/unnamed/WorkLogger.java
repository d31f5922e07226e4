// Stand-in for work-runtime's Logger as the minified worker code calls it.
package unnamed;

import androidx.work.Logger;

public final class WorkLogger {
    public static final WorkLogger instance = new WorkLogger();

    public static WorkLogger get() {
        return instance;
    }

    public void error(String tag, String message) {
        Logger.get().error(tag, message);
    }

    public void debug(String tag, String message) {
        Logger.get().debug(tag, message);
    }

    public void debugError(String tag, String message, Throwable throwable) {
        Logger.get().debug(tag, message, throwable);
    }
}
