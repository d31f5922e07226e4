// Stand-in for a library suspend lambda passed to QuerySource.query.
package unnamed;

public class QueryBlock {
    public QueryBlock(int kind, Object completion) {
    }
}
