package unnamed;

/**
 * Adds no behaviour; both constructors only forward to the API 29 insets implementation.
 */
public final class EmptyStateOptions extends WindowInsetsImplApi29 {
    public EmptyStateOptions() {
    }

    public EmptyStateOptions(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
    }
}
