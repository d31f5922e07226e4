package unnamed;

/** Stand-in for NotificationCompat.Builder.limitCharSequenceLength (5120 characters). */
public final class NotificationText {
    public static CharSequence prepareTitle(String title) {
        if (title == null || title.length() <= 5120) {
            return title;
        }
        return title.subSequence(0, 5120);
    }
}
