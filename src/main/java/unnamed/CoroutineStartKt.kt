@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.jvm.internal.probeCoroutineResumed

/**
 * Completes this coroutine exceptionally with the cause of [e] and rethrows that cause.
 */
fun ResumeContinuation<*>.handleCancellationFailure(e: DispatchFailure): Nothing {
    // The state is recorded first so the coroutine is already complete when the exception
    // propagates.
    completeWithState(HandledThrowable(e.cause))
    throw e.cause
}

/**
 * Returns true unless [cause] is a [JobCancellationException] raised by this very coroutine.
 */
fun ResumeContinuation<*>.isForeignCancellation(cause: Throwable): Boolean =
    cause !is JobCancellationException || cause.coroutine !== this

// Starts the block in the current thread and resumes [completion] right away unless it suspends.
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val probedCompletion = probeCoroutineCreated(completion)

    var result: Any? = null
    try {
        val actualContext: CoroutineContext = probedCompletion.context
        // Thread context elements are installed for the start and restored in finally, even if the
        // block throws.
        val ctxChanged: Any? = updateThreadContext2(actualContext, null)
        try {
            probeCoroutineResumed(probedCompletion)
            result = startCoroutineUninterceptedOrReturn(receiver, probedCompletion)
        } finally {
            restoreThreadContext2(actualContext, ctxChanged)
        }
    } catch (e: Throwable) {
        // Failures go to the completion rather than to the caller; a DispatchFailure is unwrapped
        // to its cause.
        val cause: Throwable = if (e is DispatchFailure) e.cause else e
        probedCompletion.resumeWith(Result.failure(cause))
        return
    }
    // When the block suspends, whoever resumes it later completes the coroutine.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        probedCompletion.resumeWith(Result.success(result as T))
    }
}

/**
 * Runs a given suspending [block] of code inside this coroutine without dispatching.
 *
 * Any exception the coroutine completes with is rethrown.
 */
fun <T, R> ResumeContinuation<T>.runBlockRethrowing(receiver: R, block: suspend R.() -> T): Any? =
    runCoroutineOrFail(true, receiver, block)

/**
 * Runs a given suspending [block] of code inside this coroutine without dispatching.
 *
 * An exception the coroutine completes with is rethrown unless it is this coroutine's own
 * [JobCancellationException]; in that case only an exception thrown by the [block] itself is rethrown.
 */
fun <T, R> ResumeContinuation<T>.runBlockSuppressing(receiver: R, block: suspend R.() -> T): Any? =
    runCoroutineOrFail(false, receiver, block)

fun <T, R> ResumeContinuation<T>.runCoroutineOrFail(
    alwaysRethrow: Boolean,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    return try {
        block.startCoroutineUninterceptedOrReturn(receiver, this)
    } catch (vc: DispatchFailure) {
        handleCancellationFailure(vc)
    } catch (e: Throwable) {
        // Ordinary failures become a result for tryResume, so the coroutine completes before any
        // rethrow.
        HandledThrowable(e)
    }.let { res ->
        if (res === COROUTINE_SUSPENDED) COROUTINE_SUSPENDED else {
            // Complete with the block's result before deciding whether to rethrow
            val finalResult = tryResume(res)
            // PENDING means the coroutine cannot complete yet, so the caller treats it as
            // suspended.
            if (finalResult === ResultUnwrapper.PENDING) {
                return@let COROUTINE_SUSPENDED
            }

            onCompleted()
            when (finalResult) {
                is HandledThrowable -> {
                    // Rethrow the failure unless it is this coroutine's own cancellation
                    if (alwaysRethrow || isForeignCancellation(finalResult.cause)) {
                        throw finalResult.cause
                    }

                    // Otherwise rethrow the block's own failure, if any
                    if (res is HandledThrowable) {
                        throw res.cause
                    }

                    // The block did not fail, so its raw result is returned despite the
                    // cancellation.
                    res
                }

                else -> {
                    ResultUnwrapper.unwrap(finalResult)
                }
            }
        }
    }
}
