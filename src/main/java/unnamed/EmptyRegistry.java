/*
 * Provides a single INSTANCE, created eagerly in the static initializer; the instance holds no
 * state of its own.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class EmptyRegistry {
    public static final EmptyRegistry INSTANCE;

    static {
        EmptyRegistry emptyRegistry = new EmptyRegistry();
        new LinkedHashMap<>();
        INSTANCE = emptyRegistry;
    }
}
