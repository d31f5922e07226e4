/*
 * Applies a suspending transform to a shared value while holding a mutex. Any change is published
 * to a StateHolder before it is stored in the ValueBox. Calls are refused once InitState reports
 * that initialization is complete.
 */
package unnamed

class DataUpdater(
    val mutex: kotlinx.coroutines.sync.Mutex,
    val state: InitState,
    val valueHolder: ValueBox,
    val flow: StateHolder,
) {
    suspend fun update(transform: suspend (Any?) -> Any?): Any? {
        val self = this
        val (old, new) = mutex.lock().let {
            try {
                self.state.initialized.let {
                    if (it)
                        throw java.lang.IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.")
                    else {
                        val new = self.valueHolder.value.let { value -> transform(value) }
                        // The change is applied only when the result differs by equals, with the
                        // flow told first and the holder written second, so an unchanged result
                        // publishes nothing.
                        if (new != self.valueHolder.value) {
                            self.flow.setValue(new, false)
                            self.valueHolder.value = new
                        }
                        Pair(self.valueHolder.value, new)
                    }
                }
            } catch (e: Throwable) {
                mutex.unlock(null)
                // The mutex is unlocked whether the transform throws or succeeds.
                throw e
            }
        }
        // Success and failure each unlock exactly once. The value returned is the holder's value
        // as it stands after the step.
        mutex.unlock(null)
        return old
    }
}
