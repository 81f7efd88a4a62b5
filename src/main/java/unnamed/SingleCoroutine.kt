/*
 * Bridges a coroutine to an RxJava SingleEmitter: a result becomes onSuccess, and a cancellation
 * or failure becomes tryOnError.
 */
package unnamed

import io.reactivex.SingleEmitter
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine that delivers its result or failure to the associated [SingleEmitter].
 */
class SingleCoroutine<T>(
    parentContext: CoroutineContext,
    private val subscriber: SingleEmitter<T>,
) : AbstractCoroutine<T>(parentContext, initParentJob = false, active = true) {

    override fun onCompleted(value: T) {
        try {
            subscriber.onSuccess(value)
        } catch (t: Throwable) {
            // A throw from the subscriber goes to the coroutine exception handler, not back into
            // the coroutine.
            handleCoroutineException(t, context)
        }
    }

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        try {
            // tryOnError returns false when the emitter is already disposed or terminated, and the
            // cause then falls through to the handler below.
            if (subscriber.tryOnError(cause)) return
        } catch (nested: Throwable) {
            // A throw from tryOnError is attached to the original cause, so both reach the
            // handler.
            cause.addSuppressed(nested)
        }
        handleCoroutineException(cause, context)
    }
}
