// Stand-in for a library success result (value and flag).
package unnamed;

public class Success {
    public final Object value;
    public final boolean flag;

    public Success(Object value, boolean flag) {
        this.value = value;
        this.flag = flag;
    }
}
