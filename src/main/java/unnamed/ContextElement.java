/*
 * Context entry that is also a one-entry context: fold applies the operation once to the initial
 * value and this entry, getKey returns the fixed key, and lookup, removal and combining go through
 * ContextOps.
 */
package unnamed;

public abstract class ContextElement implements ContextEntry {
    public final EntryKey key;

    public ContextElement(EntryKey key) {
        this.key = key;
    }

    @Override
    public final Object fold(Object initial, TwoArgInvoker operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public ContextEntry get(EntryKey key) {
        return ContextOps.getElement(this, key);
    }

    @Override
    public final EntryKey getKey() {
        return this.key;
    }

    @Override
    public SessionParams minusKey(EntryKey key) {
        return ContextOps.minusElementKey(this, key);
    }

    @Override
    public final SessionParams plus(SessionParams sessionParams) {
        return ContextOps.plusContext(this, sessionParams);
    }
}
