// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl (a suspend function state-machine frame).
package unnamed;

public abstract class ContinuationBase {
    public Object result;
    public int label;

    public ContinuationBase(ContinuationBase completion) {
    }

    public abstract Object invokeSuspend(Object result);
}
