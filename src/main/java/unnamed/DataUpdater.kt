package unnamed

class DataUpdater(
    val scope: f80,
    val state: InitState,
    val valueHolder: ValueBox,
    val flow: StateHolder,
) {
    suspend fun update(transform: UpdateTransform): Any? {
        val self = this
        val (old, new) = (scope as h80).d().let {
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
                (scope as h80).f(null)
                // The scope's f(null) runs whether the transform throws or succeeds.
                throw e
            }
        }
        (scope as h80).f(null)
        return old
    }
}
