// Stand-in for a library success result.
package unnamed;

public class Success {
    public Success(Object value, boolean flag) {
    }
}
