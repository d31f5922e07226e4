// Stand-in for a library holder of three values (androidx.core InputContentInfoCompat base impl / request holder).
package unnamed;

public class ValueTriple {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public ValueTriple(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }
}
