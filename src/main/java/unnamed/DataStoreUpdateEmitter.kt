/*
 * Increments the data version and writes a value through a WriteScope as a two-step coroutine
 * state machine. It can also publish the result to the store's in-memory cache. The incremented
 * version is stored in the caller's IntHolder before writeData runs. When notify is set, a
 * Snapshot built from key, its hash and that version is offered to inMemoryCache.
 */
package unnamed

class DataStoreUpdateEmitter(
    val source: IntHolder,
    val store: StateHolder,
    val key: Any?,
    val notify: Boolean,
    continuation: kotlin.coroutines.Continuation<Any?>?
) : SuspendContinuation(2, continuation), TwoArgInvoker {

    var pending: IntHolder? = null
    var label = 0
    var scope: Any? = null

    /**
     * Copies the configuration into a new instance at label 0. The write scope arrives separately
     * and stays in scope until the write starts.
     */
    override fun create(scope: Any?, continuation: kotlin.coroutines.Continuation<Any?>?): kotlin.coroutines.Continuation<Any?> {
        val emitter = DataStoreUpdateEmitter(
            source = source,
            store = store,
            key = key,
            notify = notify,
            continuation = continuation
        )
        emitter.scope = scope
        return emitter
    }

    override fun invoke(value1: Any?, value2: Any?): Any? {
        return (create(value1 as WriteScope, value2 as kotlin.coroutines.Continuation<Any?>) as DataStoreUpdateEmitter)
            .invokeSuspend(Unit)
    }

    override fun invokeSuspend(previous: Any?): Any? {
        var outcome = previous
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        when (label) {
            0, 1 -> {
                val holder: IntHolder?
                val writeScope: WriteScope?
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(outcome)
                    writeScope = scope as WriteScope?

                    val coordinator = store.coordinator()
                    scope = writeScope
                    // scope and pending keep the write scope and version holder across the version
                    // suspension. Both are cleared before writeData, so the frame no longer holds
                    // them.
                    pending = source
                    label = 1
                    outcome = coordinator.incrementAndGetVersion(this)
                    if (outcome === suspended) return suspended
                    holder = source
                } else {
                    holder = pending
                    writeScope = scope as WriteScope?
                    CoroutineUtils.throwOnFailure(outcome)
                }
                holder!!.value = (outcome as Number).toInt()

                scope = null
                pending = null
                label = 2
                if (writeScope!!.writeData(key, this) === suspended) return suspended
            }
            2 -> {
                CoroutineUtils.throwOnFailure(outcome)
            }
            else -> {
                ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        if (notify) {
            // The Snapshot's hash is key's hashCode, or 0 for a null key, and its version is the
            // one just stored in source.
            store.inMemoryCache.tryUpdate(
                Snapshot(
                    key?.hashCode() ?: 0,
                    source.value,
                    key
                )
            )
        }
        return Unit
    }
}
