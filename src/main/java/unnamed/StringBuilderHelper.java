package unnamed;

/**
 * Starts a StringBuilder from text and appends a label to it.
 */
public final class StringBuilderHelper {
    public static StringBuilder newBuilder(String text, String label) {
        return new StringBuilder(text).append(label);
    }
}
