package unnamed;

import java.util.Objects;

/** Stand-in for androidx.core's ObjectsCompat. */
public final class ObjectsUtils {
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return Objects.hash(values);
    }
}
