// Stand-in for a library data source queried with a suspend block.
package unnamed;

public interface QuerySource {
    Object query(Object block, Object continuation);
}
