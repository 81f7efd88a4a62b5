package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler as CoroutineErrorHandler

class LoggingExceptionHandler(
    key: CoroutineErrorHandler.Key,
) : AbstractCoroutineContextElement(key), CoroutineErrorHandler {

    /**
     * Only logs the exception; nothing is rethrown or passed on elsewhere.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger6.logException(exception)
    }
}
