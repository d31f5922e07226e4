package unnamed;

import java.util.Objects;

/** Stand-in for the AbstractFuture settings: cancellation-cause flag and null check. */
public final class FeatureFlags {
    public static boolean GENERATE_CANCELLATION_CAUSES = Boolean.getBoolean("guava.concurrent.generate_cancellation_cause");

    public static Throwable checkNotNull(Throwable throwable) {
        return Objects.requireNonNull(throwable);
    }
}
