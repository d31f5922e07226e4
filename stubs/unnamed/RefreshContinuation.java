// Stand-in for the ContinuationImpl frame of a library suspend function in AppHelper.kt (refresh).
package unnamed;

public class RefreshContinuation extends ContinuationBase {
    public AppHelper helper;

    public RefreshContinuation(AppHelper helper, ContinuationBase completion) {
        super(completion);
        this.helper = helper;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return helper.refresh(this);
    }
}
