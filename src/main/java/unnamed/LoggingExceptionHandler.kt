package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class LoggingExceptionHandler(
    key: CoroutineErrorHandler.ErrorHandlerKey,
) : AbstractCoroutineContextElement(key), CoroutineErrorHandler {

    /**
     * Only logs the exception; nothing is rethrown or passed on elsewhere.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger6.logException(exception)
    }
}
