/*
 * Turns a snapshot of long values into per-slot transition codes by comparing whether each value
 * is positive with the state remembered from the previous computation. computeChanges needs
 * values, previousStates and results to hold long[], boolean[] and int[] arrays at least as long
 * as values. It acts only when dirty is set and computed is not.
 */
package unnamed;

import java.io.Serializable;

public final class ChangeTracker {
    public boolean computed;
    public boolean dirty;
    public Serializable previousStates;
    public Serializable results;
    public Serializable values;

    public ChangeTracker() {
        super();
        dirty = false;
        results = "";
        values = "";
    }

    public final int[] computeChanges() {
        synchronized (this) {
            // Once computed is true this returns null until computed is reset. For example, values
            // {5, 0} with previous {false, true} gives results {1, 2} and previous {true, false}.
            if (this.dirty && !this.computed) {
                int index = 0;
                for (int length = ((long[]) this.values).length; index < length; ++index) {
                    final boolean active = ((long[]) this.values)[index] > 0L;
                    final boolean[] previous = (boolean[]) this.previousStates;
                    final boolean wasActive = previous[index];
                    int[] array;
                    try {
                        array = (int[]) this.results;
                    } catch (Throwable ex) {
                        throw new IllegalMonitorStateException();
                    }
                    // 1: became active, 2: became inactive, 0: unchanged
                    int state;
                    if (active != wasActive) {
                        if (active) {
                            state = 1;
                        }
                        else {
                            state = 2;
                        }
                    }
                    else {
                        state = 0;
                    }
                    array[index] = state;
                    // Storing the new state here makes the next computation compare against this
                    // snapshot.
                    previous[index] = active;
                }
                this.computed = true;
                this.dirty = false;
                // The returned array is the results object itself, so a later computation
                // overwrites what an earlier caller holds.
                return (int[]) this.results;
            }
            return null;
        }
    }

    public ChangeTracker(int unused) {}
}
