/*
 * Static string builders.
 */
package unnamed;

/** String concatenation helpers. */
public final class ConcatHelper {
    public static String concat3(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat4(String a, String b, String c, String d) {
        return a + b + c + d;
    }

    /**
     * The result is the builder's whole content, so existing text leads: an empty builder with 5
     * and "元" gives "5元", and the builder keeps that text afterwards.
     */
    public static String concatNumber(int number, String suffix, StringBuilder sb) {
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatWith(String text, String suffix, StringBuilder sb) {
        sb.append(text);
        sb.append(suffix);
        return sb.toString();
    }

    /**
     * The number follows the prefix, so 7 and "No." give "No.7".
     */
    public static String prefixNumber(int number, String prefix) {
        return prefix + number;
    }
}
