/*
 * Continuation state for a suspended collect on a CollectingFlow. On resume it stores the value,
 * marks label, and calls owner.collect again with itself so collect can continue from its saved
 * position.
 */
package unnamed;

public final class ResumableContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public ContinuationState next;
    public final CollectingFlow owner;

    public ResumableContinuation(CollectingFlow owner, ContinuationBase continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override // unnamed.ContinuationBase
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // OR-ing in Integer.MIN_VALUE sets the sign bit and keeps the low bits; for example, label
        // 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collect(null, this);
    }
}
