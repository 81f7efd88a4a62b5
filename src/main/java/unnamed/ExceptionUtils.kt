/*
 * Routes an uncaught coroutine exception first to a CoroutineErrorHandler found in the context,
 * and otherwise to the global handler. If that handler itself throws, both exceptions are merged
 * and sent to the global handler.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

fun handleUncaughtException(context : CoroutineContext, exception : Throwable) {
    // A DispatchFailure is unwrapped to its cause when it has one, so handlers see the underlying
    // error.
    val exceptionToBeThrown = (exception as? DispatchFailure)?.cause ?: exception
    try {
        context[CoroutineErrorHandler.Key]?.let {
            it.handleException(context, exceptionToBeThrown)
            // Returning here skips the global handler once the context's handler has finished
            // without throwing.
            return
        }
    }
    catch (e: Throwable) {
        val mergedException = mergeExceptions(exceptionToBeThrown, e)
        CoroutineExceptions2.handleCoroutineException(context, mergedException)
        return
    }
    CoroutineExceptions2.handleCoroutineException(context, exceptionToBeThrown)
}

/**
 * When the handler simply rethrew the original, that exception is returned unchanged. Otherwise a
 * new RuntimeException is caused by the handler's exception and carries the original as
 * suppressed.
 */
fun mergeExceptions(originalException: Throwable, thrownException: Throwable): Throwable {
    // The handler rethrew the original exception, nothing to merge
    if (originalException === thrownException) return originalException

    // Otherwise merging suppressed exceptions
    val error = RuntimeException("Exception while trying to handle coroutine exception", thrownException)
    error.addSuppressed(originalException)
    return error
}
