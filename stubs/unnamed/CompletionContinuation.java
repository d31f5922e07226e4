// Stand-in for the ContinuationImpl frame of a library suspend function in AppHelper.kt (refreshAndComplete).
package unnamed;

public class CompletionContinuation extends ContinuationBase {
    public AppHelper helper;
    public Lockable lock;

    public CompletionContinuation(AppHelper helper, ContinuationBase completion) {
        super(completion);
        this.helper = helper;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return helper.refreshAndComplete(this);
    }
}
