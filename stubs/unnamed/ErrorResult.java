// Stand-in for a library error result.
package unnamed;

public class ErrorResult {
    public ErrorResult(Throwable cause, int version) {
    }
}
