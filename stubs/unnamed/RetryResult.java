// Stand-in for work-runtime's ListenableWorker.Result.Retry (final there).
package unnamed;

public final class RetryResult {
}
