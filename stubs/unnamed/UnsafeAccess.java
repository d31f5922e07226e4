package unnamed;

import java.lang.reflect.Field;
import sun.misc.Unsafe;

/** Stand-in for protobuf's UnsafeUtil object field access. */
public final class UnsafeAccess {
    private static final Unsafe UNSAFE = load();
    public static final Unsafe unsafe = UNSAFE;

    private static Unsafe load() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            // Class loading fails here, whereas UnsafeUtil leaves its Unsafe null.
            throw new IllegalStateException(e);
        }
    }

    public static Object getObject(long offset, Object obj) {
        return UNSAFE.getObject(obj, offset);
    }

    public static void putObject(Object obj, long offset, Object value) {
        UNSAFE.putObject(obj, offset, value);
    }
}
