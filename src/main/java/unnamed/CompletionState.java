/*
 * Records whether a completion was cancelled and its optional cause, and offers two shared
 * instances for the cases without a cause.
 */
package unnamed;

public final class CompletionState {

    public static CompletionState uncancelled;
    public static CompletionState cancelled;

    public final boolean isCancelled;
    public final Throwable cause;

    static {
        // With cause generation on, both shared instances stay null, so any reader of them gets
        // null.
        if (FeatureFlags.GENERATE_CANCELLATION_CAUSES) {
            CompletionState.uncancelled = null;
            CompletionState.cancelled = null;
        } else {
            CompletionState.uncancelled = new CompletionState(false, null);
            CompletionState.cancelled = new CompletionState(true, null);
        }
    }

    public CompletionState(final boolean isCancelled, final Throwable cause) {
        this.isCancelled = isCancelled;
        this.cause = cause;
    }


}
