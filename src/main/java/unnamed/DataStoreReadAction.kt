/*
 * Runs one of two suspendable DataStore operations as a hand-written coroutine state machine,
 * chosen by caseId. Case 0 reads the stored data into an ObjectHolder and the coordinator's
 * version into an IntHolder. If a CorruptionException is caught, it writes the held data again.
 * Case 1 reads and caches the current Snapshot and runs a transform on it in a given
 * CoroutineContext. It writes the result back only when it differs. Across suspensions, label
 * records where to resume and result keeps the holder or snapshot needed after resuming.
 */
package unnamed

import androidx.datastore.core.CorruptionException

/**
 * caseId 0 comes from the ObjectHolder/IntHolder constructor and caseId 1 from the
 * CoroutineContext/TwoArgInvoker one. input and transform are stored untyped and cast back for
 * each case.
 */
class DataStoreReadAction private constructor(
    val caseId: Int,
    val store: StateHolder,
    val input: Any?,
    val transform: Any?,
    continuation: kotlin.coroutines.Continuation<Any?>?
) : SuspendContinuation(1, continuation), (Any?) -> Any? {

    var label = 0
    var result: Any? = null

    constructor(
        input: ObjectHolder,
        store: StateHolder,
        transform: IntHolder,
        continuation: kotlin.coroutines.Continuation<Any?>?
    ) : this(0, store, input, transform, continuation)

    constructor(
        store: StateHolder,
        input: kotlin.coroutines.CoroutineContext,
        transform: TwoArgInvoker,
        continuation: kotlin.coroutines.Continuation<Any?>?
    ) : this(1, store, input, transform, continuation)

    /**
     * Builds a fresh instance with the same case and arguments at label 0, so each run gets its
     * own state machine instead of reusing this one.
     */
    override fun create(continuation: kotlin.coroutines.Continuation<Any?>?): kotlin.coroutines.Continuation<Any?> {
        return when (caseId) {
            0 -> DataStoreReadAction(
                input as ObjectHolder,
                store,
                transform as IntHolder,
                continuation
            )
            else -> DataStoreReadAction(
                store,
                input as kotlin.coroutines.CoroutineContext,
                transform as TwoArgInvoker,
                continuation
            )
        }
    }

    override fun invoke(value: Any?): Any? {
        // Used as a function, the argument is the caller's continuation, and the new copy starts
        // with Unit as its first result.
        return (create(value as kotlin.coroutines.Continuation<Any?>) as DataStoreReadAction)
            .invokeSuspend(Unit)
    }

    override fun invokeSuspend(previous: Any?): Any? {
        var outcome = previous
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
        if (caseId == 0) {
            var versionHolder = transform as IntHolder
            val dataHolder = input as ObjectHolder
            when (label) {
                0, 1, 2 -> {
                    if (label == 0) {
                        // A failed result on first entry is rethrown outside the try, so it is not
                        // treated as corruption.
                        CoroutineUtils.throwOnFailure(outcome)
                    }
                    var corrupted = false
                    // Resumed failures at labels 1 and 2 are rethrown inside this try, so a
                    // CorruptionException delivered on resume also takes the rewrite path.
                    try {
                        val version: IntHolder
                        if (label == 2) {
                            version = result as IntHolder
                            CoroutineUtils.throwOnFailure(outcome)
                        } else {
                            val data: ObjectHolder
                            if (label == 0) {
                                result = dataHolder
                                label = 1
                                outcome = (store.storageConnection.value as StorageConnection)
                                    .readScope(ReadDataBlock(3, null), this)
                                if (outcome === suspended) {
                                    return suspended
                                }
                                data = dataHolder
                            } else {
                                data = result as ObjectHolder
                                CoroutineUtils.throwOnFailure(outcome)
                            }
                            // The read result reaches the caller's ObjectHolder before the version
                            // is fetched. If getVersion then throws CorruptionException, the
                            // rewrite below writes this fresh value.
                            data.value = outcome
                            val coordinator = store.coordinator()
                            result = versionHolder
                            label = 2
                            outcome = coordinator.getVersion(this)
                            if (outcome === suspended) {
                                return suspended
                            }
                            version = versionHolder
                        }
                        version.value = (outcome as Number).toInt()
                    } catch (e: CorruptionException) {
                        corrupted = true
                    }
                    if (!corrupted) {
                        return Unit
                    }
                    // on corruption the held value is written again and its version is kept
                    result = versionHolder
                    label = 3
                    outcome = store.writeData(dataHolder.value, true, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                3 -> {
                    versionHolder = result as IntHolder
                    CoroutineUtils.throwOnFailure(outcome)
                }
                else -> {
                    ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            versionHolder.value = (outcome as Number).toInt()
            return Unit
        }

        val current: Snapshot
        when (label) {
            0, 1 -> {
                if (label == 0) {
                    CoroutineUtils.throwOnFailure(outcome)
                    label = 1
                    // The Snapshot returned here is both the transform's input and the baseline
                    // for the mutation check after the transform.
                    outcome = store.readDataAndUpdateCache(true, this)
                    if (outcome === suspended) {
                        return suspended
                    }
                } else {
                    CoroutineUtils.throwOnFailure(outcome)
                }
                current = outcome as Snapshot
                val context = input as kotlin.coroutines.CoroutineContext
                val block = TransformBlock(
                    transform as TwoArgInvoker,
                    current,
                    null,
                    4
                )
                // The snapshot is saved before withContext so that a resume at label 2 can still
                // compare against it.
                result = current
                label = 2
                outcome = CoroutineUtils.withContext(context, block, this)
                if (outcome === suspended) {
                    return suspended
                }
            }
            2 -> {
                current = result as Snapshot
                CoroutineUtils.throwOnFailure(outcome)
            }
            3 -> {
                val written = result
                CoroutineUtils.throwOnFailure(outcome)
                // Resuming after a write returns the transformed value saved in result, the same
                // value the non-suspending path returns.
                return written
            }
            else -> {
                ErrorReporter.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }

        val data = current.data
        // The snapshot kept the data's hash from read time, with null counting as 0. If the
        // transform changed a list in place from hash 31 to hash 62, the hashes differ and the
        // call fails.
        if ((data?.hashCode() ?: 0) == current.dataHash) {
            // An equal result is returned without a write; only a different value is persisted.
            if (!RangeChecks.areEqual(current.data, outcome)) {
                result = outcome
                label = 3
                if (store.writeData(outcome, true, this) === suspended) {
                    return suspended
                }
            }
            return outcome
        }
        ErrorReporter.illegalState(
            "Data in DataStore was mutated but DataStore is only compatible " +
                "with Immutable types."
        )
        return null
    }
}
