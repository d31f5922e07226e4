// Stand-in for androidx.datastore StorageConnection.
package unnamed;

public interface StorageConnection {
    Object readScope(Object block, Object continuation);
}
