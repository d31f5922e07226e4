package unnamed;

import com.google.common.base.Supplier;
import java.util.concurrent.Callable;

/** Stand-in for the body of guava's Callables.threadRenaming: runs the callable under the supplied thread name. */
public final class ThreadRenaming {
    public static Object call(Supplier nameSupplier, Callable callable) throws Exception {
        Thread currentThread = Thread.currentThread();
        String oldName = currentThread.getName();
        currentThread.setName((String) nameSupplier.get());
        try {
            return callable.call();
        } finally {
            currentThread.setName(oldName);
        }
    }
}
