package unnamed;

/** StringBuilder helpers. */
public final class BuilderUtils {
    public static void appendRange(String text, int start, int end, StringBuilder sb, String suffix) {
        sb.append(text.substring(start, end));
        sb.append(suffix);
    }

    public static StringBuilder builderOf(String text, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(text);
        sb.append(suffix);
        return sb;
    }
}
