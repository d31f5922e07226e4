/*
 * Throws Kotlin's UninitializedPropertyAccessException with the standard lateinit message, for
 * example "lateinit property binding has not been initialized".
 */
package unnamed;

import kotlin.UninitializedPropertyAccessException;

/** Kotlin lateinit property checks. */
public final class LateinitChecks {
    public static void throwUninitialized(String propertyName) {
        throw new UninitializedPropertyAccessException("lateinit property " + propertyName + " has not been initialized");
    }
}
