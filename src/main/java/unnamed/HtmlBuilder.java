/*
 * Static helpers that assemble text.
 */
package unnamed;

/** StringBuilder helpers. */
public final class HtmlBuilder {
    /**
     * Appends text from start up to, but not including, end, then the suffix; indexes out of range
     * throw from substring.
     */
    public static void appendSubstring(String text, int start, int end, StringBuilder sb, String suffix) {
        sb.append(text.substring(start, end));
        sb.append(suffix);
    }

    public static StringBuilder builderOf(String text, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder appendWith(String text, String suffix) {
        return builderOf(text, suffix);
    }

    /**
     * Example: 3, "(" and ")" give "(3)".
     */
    public static String concat(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }
}
