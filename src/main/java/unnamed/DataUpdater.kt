package unnamed

class DataUpdater(
    val scope: kotlinx.coroutines.sync.Mutex,
    val state: InitState,
    val valueHolder: ValueBox,
    val flow: StateHolder,
) {
    suspend fun update(transform: suspend (Any?) -> Any?): Any? {
        val self = this
        val (old, new) = (scope as kotlinx.coroutines.sync.Mutex).lock().let {
            try {
                self.state.initialized.let {
                    if (it)
                        // Updates are rejected once initialization is complete.
                        throw java.lang.IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.")
                    else {
                        val new = self.valueHolder.value.let { value -> transform(value) }
                        // The flow and the holder are written only when the new value is unequal
                        // to the current one, with the flow first.
                        if (new != self.valueHolder.value) {
                            self.flow.setValue(new, false)
                            self.valueHolder.value = new
                        }
                        Pair(self.valueHolder.value, new)
                    }
                }
            } catch (e: Throwable) {
                (scope as kotlinx.coroutines.sync.Mutex).unlock(null)
                // The scope's f(null) runs whether the transform throws or succeeds.
                throw e
            }
        }
        (scope as kotlinx.coroutines.sync.Mutex).unlock(null)
        return old
    }
}
