// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl as used by the flow role of MultiRoleWrapper.kt.
package unnamed;

public class BaseContinuation {
    public Object result;
    public int label;
    public Object context;

    public void releaseIntercepted() {
    }
}
