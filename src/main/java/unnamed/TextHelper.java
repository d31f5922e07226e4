/*
 * Forwards range appends to HtmlBuilder and normalizes card numbers.
 */
package unnamed;

/** Text helpers. */
public final class TextHelper {
    public static void appendRange(String text, int start, int end, StringBuilder sb, String suffix) {
        HtmlBuilder.appendSubstring(text, start, end, sb, suffix);
    }

    /**
     * Trims before uppercasing, so " ab1 " gives "AB1".
     */
    public static String normalizeCardNumber(String cardNumber) {
        return cardNumber.trim().toUpperCase();
    }
}
