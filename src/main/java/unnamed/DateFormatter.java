/*
 * Static conversions between Gregorian and ROC date texts, plus digit and case helpers.
 */
package unnamed;

/** Date and version text conversions (ROC calendar dates "yyyMMdd", draw periods "yyyMM"). */
public final class DateFormatter {
    public static String formatDate(String date) {
        // Text with no hyphen is returned unchanged, so input already in ROC form passes through.
        if (!date.contains("-")) {
            return date;
        }
        String[] parts = date.split("-");
        // The year moves to the ROC calendar and the month is raised by one, so "2024-0-5", with a
        // zero-based month, becomes "1130105".
        int year = Integer.parseInt(parts[0]) - 1911;
        int month = Integer.parseInt(parts[1]) + 1;
        int day = Integer.parseInt(parts[2]);
        return year + String.format("%02d", month) + String.format("%02d", day);
    }

    public static String convertDate(String rocDate) {
        // Keeps the three-digit year, passes the two month digits through
        // InvoiceUtils.padToEvenTwoDigits and drops the day, so "1130105" yields "113" followed by
        // the adjusted "01".
        return rocDate.substring(0, 3) + InvoiceUtils.padToEvenTwoDigits(rocDate.substring(3, 5));
    }

    public static String buildDate(String rocYear, String month, String day) {
        // Example: "113", "01" and "05" give "2024/01/05".
        return (Integer.parseInt(rocYear) + 1911) + "/" + month + "/" + day;
    }

    public static boolean isNumeric(String text) {
        // Null and empty text count as non-numeric.
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String normalize(String text) {
        return text.toUpperCase();
    }

    public static int parseVersion(String version) {
        return InvoiceUtils.parseDigitsToInt(version);
    }
}
