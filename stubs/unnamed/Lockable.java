// Stand-in for kotlinx.coroutines.sync.Mutex.
package unnamed;

public interface Lockable {
    Object lock(Object continuation);

    void unlock(Object owner);
}
