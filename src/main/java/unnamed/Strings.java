/*
 * Joins two strings by plain concatenation.
 */
package unnamed;

/**
 * String joining helper.
 */
public final class Strings {
    public static String concat(String first, String second) {
        return first + second;
    }
}
