/*
 * Suspend lambda with two behaviors, chosen by kind. Kind 0 calls owner.fetch with the enabled
 * flag and wraps either its result or its failure in Success. Any other kind queries the owner's
 * lazy QuerySource and wraps the value in a Snapshot. When enabled is true, the limit in the
 * result is replaced by an int loaded from the store; otherwise the constructor limit is used.
 * invoke makes a fresh copy through create and runs it.
 */
package unnamed

class ResultSuspendLambda(
    val owner: StateHolder,
    val limit: Int,
    continuation: kotlin.coroutines.Continuation<Any?>?,
    val kind: Int,
) : CoroutineLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * Resume point: 0 starts, 1 resumes after fetch or query, and 2 resumes after store.loadInt.
     */
    var label: Int = 0
    var enabled: Boolean = false
    /**
     * Holds the failure (kind 0) or query value (kind 1) across the loadInt suspension, so label 2
     * can build the result.
     */
    var pending: Any? = null

    override operator fun invoke(value: Any?, completion: Any?): Any? {
        // The argument must be a Boolean. It becomes enabled on the copy built by create.
        val flag = value as Boolean
        return (create(flag, completion as kotlin.coroutines.Continuation<Any?>) as ResultSuspendLambda).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var limitValue = limit
        val suspended = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

        if (kind == 0) {
            val flag: Boolean
            var callResult: CallResult? = null
            var failure: Throwable? = null
            when (label) {
                0 -> {
                    CoroutineUtils.throwOnFailure(result)
                    flag = enabled
                    try {
                        enabled = flag
                        label = 1
                        val fetched = owner.fetch(flag, this)
                        if (fetched === suspended) return suspended
                        callResult = fetched as CallResult?
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                1 -> {
                    flag = enabled
                    try {
                        CoroutineUtils.throwOnFailure(result)
                        callResult = result as CallResult?
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                2 -> {
                    flag = enabled
                    val earlier = pending as Throwable?
                    CoroutineUtils.throwOnFailure(result)
                    limitValue = (result as Number).toInt()
                    return Success(ErrorResult(earlier, limitValue), flag)
                }
                else -> {
                    ErrorReporter.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // A successful fetch returns directly and never reloads the limit.
            val error = failure ?: return Success(callResult, flag)
            // When enabled, the limit reported with the failure is reloaded from the store
            if (flag) {
                val store = owner.store()
                pending = error
                enabled = flag
                label = 2
                val loaded = store.loadInt(this)
                if (loaded === suspended) return suspended
                limitValue = (loaded as Number).toInt()
            }
            return Success(ErrorResult(error, limitValue), flag)
        } else {
            var value: Any? = result
            val flag: Boolean
            when (label) {
                0 -> {
                    CoroutineUtils.throwOnFailure(result)
                    flag = enabled
                    enabled = flag
                    label = 1
                    value = (owner.sourceLazy.value as QuerySource).query(QueryBlock(3, null), this)
                    if (value === suspended) return suspended
                }
                1 -> {
                    flag = enabled
                    CoroutineUtils.throwOnFailure(result)
                }
                2 -> {
                    val saved = pending
                    CoroutineUtils.throwOnFailure(result)
                    limitValue = (result as Number).toInt()
                    // The first Snapshot argument is the saved value's hashCode, or 0 when the
                    // value is null.
                    return Snapshot(saved?.hashCode() ?: 0, limitValue, saved)
                }
                else -> {
                    ErrorReporter.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // When enabled, the limit is reloaded from the store before building the snapshot
            if (flag) {
                val store = owner.store()
                pending = value
                label = 2
                val loaded = store.loadInt(this)
                if (loaded === suspended) return suspended
                limitValue = (loaded as Number).toInt()
            }
            return Snapshot(value?.hashCode() ?: 0, limitValue, value)
        }
    }

    override fun create(value: Any?, completion: kotlin.coroutines.Continuation<Any?>): kotlin.coroutines.Continuation<Any?> {
        // Any nonzero kind becomes 1, matching the branch invokeSuspend takes. The copy starts at
        // label 0.
        val c = ResultSuspendLambda(owner, limit, completion, if (kind == 0) 0 else 1)
        c.enabled = value as Boolean
        return c
    }
}
