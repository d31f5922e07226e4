/*
 * Concatenation helpers. concat and appendText both delegate to appendAndBuild, which returns the
 * builder's whole content.
 */
package unnamed;

/** String concatenation helpers. */
public final class StringUtils {
    public static String appendAndBuild(Object text, String suffix, StringBuilder sb) {
        sb.append(text);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concat(String text, String suffix, StringBuilder sb) {
        return appendAndBuild(text, suffix, sb);
    }

    public static String appendText(String text, String suffix, StringBuilder sb) {
        return appendAndBuild(text, suffix, sb);
    }

    public static String appendField(String text, String label, String value, String suffix) {
        return text + label + value + suffix;
    }

    public static String appendLabel(String text, String label, String value) {
        return text + label + value;
    }

    public static String merge(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    /**
     * (3, 10, "Index: ", ", Size: ") gives "Index: 3, Size: 10".
     */
    public static String describeIndex(int index, int size, String indexLabel, String sizeLabel) {
        return indexLabel + index + sizeLabel + size;
    }

    /**
     * Returns the int unchanged, the same value that Integer.hashCode gives.
     */
    public static int hashCodeOf(int value) {
        return value;
    }

    public static String joinPath(String dir, String name) {
        return dir + name;
    }

    /**
     * Uppercases with the device's default locale, so the result can differ between locales.
     */
    public static String normalize(String text) {
        return text.toUpperCase();
    }
}
