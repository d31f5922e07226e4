/*
 * Iterates read-only over either a Kotlin AbstractList or an Object array, chosen by the
 * constructor and recorded in kind. Both paths advance a shared index and report the end as
 * NoSuchElementException; remove always throws.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.collections.AbstractList;

/**
 * Read-only iterator over either an AbstractList (kind 0) or an Object array (kind 1).
 */
public class ArrayIterator implements Iterator {
    /**
     * Position of the next element to return, starting at 0.
     */
    public int index;
    public final int kind;
    public final Object source;

    public ArrayIterator(Object[] array) {
        kind = 1;
        // Calling getClass() makes a null array fail here at construction with a
        // NullPointerException, not later during iteration.
        array.getClass();
        source = array;
    }

    public ArrayIterator(AbstractList list) {
        kind = 0;
        source = list;
    }

    @Override
    public final boolean hasNext() {
        switch (kind) {
            case 0:
                return index < ((AbstractList) source).getSize();
            default:
                return index < ((Object[]) source).length;
        }
    }

    @Override
    public final Object next() {
        Object obj;
        switch (kind) {
            case 0:
                // The list path checks hasNext first and lets Preconditions throw at the end, so
                // index only moves on a successful get.
                if (hasNext()) {
                    obj = ((AbstractList) source).get(index++);
                } else {
                    Preconditions.throwNoSuchElement();
                    obj = null;
                }
                return obj;
            default:
                // The array path relies on the bounds exception. It then steps index back, so
                // repeated calls past the end keep index at length, and rethrows as
                // NoSuchElementException.
                try {
                    return ((Object[]) source)[index++];
                } catch (ArrayIndexOutOfBoundsException e) {
                    index--;
                    throw new NoSuchElementException(e.getMessage());
                }
        }
    }

    @Override
    public final void remove() {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
