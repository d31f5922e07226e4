/*
 * Walks integers from start toward end by step, boxed through next() or as primitives through
 * nextInt(); removal is unsupported.
 */
package unnamed;

import java.util.Iterator;

public final class IntRangeIterator implements Iterator {
  public final int step;
  public final int end;
  public boolean hasNextValue;
  public int nextValue;

  public IntRangeIterator(int start, int end, int step) {
    this.step = step;
    this.end = end;
    boolean hasNext;
    if (step > 0) {
      hasNext = start <= end;
    } else {
      hasNext = start >= end;
    }
    this.hasNextValue = hasNext;
    // An empty range starts at end with hasNextValue false, so the first nextInt throws. For
    // example, start 1, end 3, step 1 yields 1, 2, 3.
    this.nextValue = hasNext ? start : end;
  }

  @Override
  public final boolean hasNext() {
    return hasNextValue;
  }

  @Override
  public final Object next() {
    return Integer.valueOf(nextInt());
  }

  public final int nextInt() {
    int value = nextValue;
    // Iteration stops only when a value equals end exactly, so end must be reachable from start in
    // whole steps.
    if (value == end) {
      if (hasNextValue) {
        hasNextValue = false;
        return value;
      }
      Preconditions.throwNoSuchElement();
      return 0;
    } else {
      nextValue = step + value;
    }
    return value;
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException("Operation is not supported for read-only collection");
  }
}
