/*
 * Pairs a success flag with an optional error; ABSENT and PRESENT are shared error-free instances.
 */
package unnamed;

public final class Outcome {
    public static Outcome ABSENT;
    public static Outcome PRESENT;
    public final Throwable error;
    public final boolean success;

    static {
        // Both stay null if FutureHelper.useFallback is true when this class loads.
        if (FutureHelper.useFallback) {
            ABSENT = null;
            PRESENT = null;
        } else {
            ABSENT = new Outcome(false, null);
            PRESENT = new Outcome(true, null);
        }
    }

    public Outcome(final boolean success, final Throwable error) {
        this.success = success;
        this.error = error;
    }
}
