// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl (a suspend function state-machine frame).
package unnamed;

public abstract class ContinuationBase {
    public final ContinuationBase completion;
    public Object result;
    public int label;

    public ContinuationBase(ContinuationBase completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);
}
