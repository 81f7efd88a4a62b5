/*
 * Reports a coroutine's end to an RxJava CompletableEmitter: normal completion calls onComplete,
 * while cancellation or failure calls tryOnError.
 */
package unnamed

import io.reactivex.CompletableEmitter
import kotlin.coroutines.CoroutineContext

internal class CompletableCoroutine(
    parentContext: CoroutineContext,
    private val subscriber: CompletableEmitter
) : AbstractCoroutine<Unit>(parentContext, false, true) {

    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // If the emitter refuses the error or throws, the thrown error is kept as suppressed and
        // the cause goes to handleUndeliverableException with this coroutine's context.
        val delivered = try {
            subscriber.tryOnError(cause)
        } catch (error: Throwable) {
            cause.addSuppressed(error)
            false
        }
        if (!delivered) {
            handleUndeliverableException(cause, context)
        }
    }

    /**
     * An exception thrown by onComplete is reported the same way instead of being rethrown.
     */
    override fun onCompleted(value: Unit) {
        try {
            subscriber.onComplete()
        } catch (error: Throwable) {
            handleUndeliverableException(error, context)
        }
    }
}
