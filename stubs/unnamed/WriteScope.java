// Stand-in for androidx.datastore WriteScope.
package unnamed;

public interface WriteScope {
    Object writeData(Object value, Object continuation);
}
