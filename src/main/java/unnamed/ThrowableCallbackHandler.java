/*
 * Cancellation handler that passes the cancellation cause to a ValueCallback; isCancelled always
 * returns false.
 */
package unnamed;

public final class ThrowableCallbackHandler extends CancelHandlerNode {
    public final ValueCallback onError;

    public ThrowableCallbackHandler(ValueCallback valueCallback) {
        this.onError = valueCallback;
    }

    @Override // unnamed.CancelHandlerNode
    public final boolean isCancelled() {
        return false;
    }

    @Override // unnamed.CancelHandlerNode
    public final void onCancellation(Throwable cause) {
        this.onError.invoke(cause);
    }
}
