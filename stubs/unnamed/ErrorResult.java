// Stand-in for a library error result (cause and version).
package unnamed;

public class ErrorResult {
    public final Throwable cause;
    public final int version;

    public ErrorResult(Throwable cause, int version) {
        this.cause = cause;
        this.version = version;
    }
}
