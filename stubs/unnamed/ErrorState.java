package unnamed;

/** Stand-in for kotlinx.coroutines' Incomplete state: active flag and node list. */
public interface ErrorState {
    boolean isActive();

    Session getDelegate();
}
