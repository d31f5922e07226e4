package unnamed;

/** StringBuilder helpers; the same as HtmlBuilder's under the names these callers use. */
public final class BuilderUtils {
    public static void appendRange(String text, int start, int end, StringBuilder sb, String suffix) {
        HtmlBuilder.appendSubstring(text, start, end, sb, suffix);
    }

    public static StringBuilder builderOf(String text, String suffix) {
        return HtmlBuilder.builderOf(text, suffix);
    }
}
