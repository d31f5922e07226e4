// Stand-in for a library call result type.
package unnamed;

public class CallResult {
}
