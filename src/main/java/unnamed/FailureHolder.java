/*
 * Wraps a Throwable, passed through FeatureFlags.checkNotNull, as a failure value, with one shared
 * instance for failing to finish a future.
 */
package unnamed;

public final class FailureHolder {
  public static final FailureHolder FAILURE = new FailureHolder(new InternalThrowable("Failure occurred while trying to finish a future.", 1));

  public final Throwable cause;

  public FailureHolder(Throwable th) {
    cause = FeatureFlags.checkNotNull(th);
  }
}
