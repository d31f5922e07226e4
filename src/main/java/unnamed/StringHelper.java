/*
 * Joins strings by plain concatenation or through a caller's StringBuilder.
 */
package unnamed;

/** String concatenation helpers. */
public final class StringHelper {
    /**
     * Returns the builder's whole content, including anything it held before.
     */
    public static String appendWithSuffix(Object text, String suffix, StringBuilder sb) {
        sb.append(text);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concat(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    public static String concatPair(String a, String b) {
        return a + b;
    }

    public static String concatTriple(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * The prefix comes first despite the parameter order: (7, "No.") gives "No.7".
     */
    public static String withPrefix(int number, String prefix) {
        return prefix + number;
    }
}
