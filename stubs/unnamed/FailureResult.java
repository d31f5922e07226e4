// Stand-in for work-runtime's ListenableWorker.Result.Failure (final there).
package unnamed;

public final class FailureResult {
}
