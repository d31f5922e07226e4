// Stand-in for a library suspend lambda passed to QuerySource.query.
package unnamed;

public class QueryBlock {
    public final int kind;
    public final Object completion;

    public QueryBlock(int kind, Object completion) {
        this.kind = kind;
        this.completion = completion;
    }
}
