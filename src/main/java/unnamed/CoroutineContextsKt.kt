/*
 * Builds a coroutine context from createScope(parent) plus an error handler, registered under
 * CoroutineErrorHandler.Key, that discards every exception.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

fun createCoroutineContext(parent: Job? = null): CoroutineContext {
    class SilentExceptionHandler(key: CoroutineErrorHandler.ErrorHandlerKey) : AbstractCoroutineContextElement(key), CoroutineErrorHandler {
        /**
         * Exceptions reaching this handler are dropped without logging or rethrowing.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // no operation
        }
    }

    return createScope(parent) + SilentExceptionHandler(CoroutineErrorHandler.Key)
}
