/*
 * Settles a target future from a source future once it runs. It acts only if the target still
 * holds this settler as its value, then compares-and-swaps in the source's result. If another
 * thread has already replaced the value, the CAS fails and completion does not run a second time.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureSettler implements Runnable {
    public final FutureNode target;
    public final ListenableFuture<?> sourceFuture;

    public FutureSettler(FutureNode futureNode, ListenableFuture<?> listenableFuture) {
        this.target = futureNode;
        this.sourceFuture = listenableFuture;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.target.value == this && FutureHelper.atomicHelper.casValue(this.target, this, FutureHelper.getFutureValue(this.sourceFuture))) {
            FutureHelper.complete(this.target);
        }
    }
}
