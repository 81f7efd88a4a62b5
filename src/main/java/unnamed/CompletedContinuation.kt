/*
 * Holds the result a continuation resumed with, plus optional cancellation callbacks; a non-null
 * cancelCause marks it cancelled, and callOnCancellation runs the cancel handler first, then the
 * onCancellation lambda, each through the given continuation.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal data class CompletedContinuation<R>(
    @JvmField val result: R,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable, result: R, context: CoroutineContext) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    val isCancelled: Boolean get() = cancelCause != null

    fun callOnCancellation(cont: CancellableContinuation2<*>, cause: Throwable) {
        cancelHandler?.let { handler ->
            cont.callCancelHandler(handler, cause)
        }
        onCancellation?.let { onCancellation ->
            cont.callOnCancellation(onCancellation, cause, result)
        }
    }
}
