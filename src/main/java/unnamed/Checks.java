/*
 * Static helpers that throw IllegalArgumentException with the given message: fail does so
 * unconditionally, and checkArgument only when the condition is false.
 */
package unnamed;

/** Argument checks. */
public final class Checks {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
