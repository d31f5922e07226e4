/*
 * Error state that never reports itself active and just returns the Session it was built with.
 */
package unnamed;

public final class DelegateHolder implements ErrorState {

    public final Session delegate;

    public DelegateHolder(Session delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final Session getDelegate() {
        return this.delegate;
    }
}
