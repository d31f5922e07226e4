// Stand-in for kotlinx.coroutines.sync.MutexImpl.
package unnamed;

/**
 * This never locks or suspends, unlike MutexImpl.
 */
public class SimpleLock implements Lockable {
    @Override
    public Object lock(Object continuation) {
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void unlock(Object owner) {
    }
}
