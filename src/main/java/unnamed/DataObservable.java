package unnamed;

import android.database.Observable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Provides methods for {@link RecyclerView.AdapterDataObserver} notification. Observers are notified in reverse
 * order of registration.
 */
public final class DataObservable extends Observable<RecyclerView.AdapterDataObserver> {
    /**
     * Notifies any registered observers that the data set has changed.
     */

    public void notifyChanged() {
        // Walking from the end lets an observer unregister itself during its callback without any
        // remaining observer being skipped. The same order is used in every notify method.
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onChanged();
        }
    }

    /**
     * Notifies any registered observers that the <code>itemCount</code> items starting at
     * position <code>positionStart</code> have changed.
     *
     * @param positionStart Position of the first item that has changed
     * @param itemCount     Number of items that have changed
     * @param payload       Optional payload passed on to the observers
     */

    public void notifyItemRangeChanged(int positionStart, int itemCount,
                                       Object payload) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            // payload is passed on unchanged and may be null.
            mObservers.get(i).onItemRangeChanged(positionStart, itemCount, payload);
        }
    }

    /**
     * Notifies any registered observers that <code>itemCount</code> items starting at
     * <code>positionStart</code> have been inserted.
     *
     * @param positionStart Position of the first newly inserted item in the data set
     * @param itemCount     Number of items inserted
     */

    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            // positionStart and itemCount are not checked here. Zero or negative counts reach
            // observers as given.
            mObservers.get(i).onItemRangeInserted(positionStart, itemCount);
        }
    }

    /**
     * Notifies any registered observers that the item previously located at <code>fromPosition
     * </code> has been moved to <code>toPosition</code>.
     *
     * @param fromPosition Previous position of the item.
     * @param toPosition   New position of the item.
     */

    public void notifyItemMoved(int fromPosition, int toPosition) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            // A move is always reported as a range of exactly one item.
            mObservers.get(i).onItemRangeMoved(fromPosition, toPosition, 1);
        }
    }

    /**
     * Notifies any registered observers that <code>itemCount</code> items starting at
     * <code>positionStart</code> have been removed from the data set.
     *
     * @param positionStart Previous position of the first item that was removed
     * @param itemCount     Number of items removed from the data set
     */

    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            // No range check here. The values reach observers as given.
            mObservers.get(i).onItemRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * Notifies any registered observers that the state restoration policy has changed.
     */

    public void notifyStateRestorationPolicyChanged() {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).onStateRestorationPolicyChanged();
        }
    }

    /**
     * Returns whether at least one observer is registered.
     */
    public final boolean hasObservers() {
        // True once any observer is registered, and false again after the last one is removed.
        return !mObservers.isEmpty();
    }
}
