// Stand-in for a library holder of three values (androidx.core InputContentInfoCompat base impl / request holder).
package unnamed;

public class ValueTriple {
    public final Object third;

    public ValueTriple(Object first, Object second, Object third, int kind) {
        this.third = third;
    }
}
