/*
 * Coroutine context element that handles uncaught coroutine exceptions by passing them to Logger6;
 * the context argument is not used.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key is supplied by the caller, and ManagedScope passes CoroutineExceptionHandler.Key so this
 * element fills the handler slot.
 */
class LoggingExceptionHandler(
    key: CoroutineExceptionHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger6.logException(exception)
    }
}
