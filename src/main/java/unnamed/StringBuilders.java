/*
 * Returns a new StringBuilder holding first followed by second, ready for more appends.
 */
package unnamed;

/** StringBuilder shortcuts. */
public final class StringBuilders {
    public static StringBuilder create(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }
}
