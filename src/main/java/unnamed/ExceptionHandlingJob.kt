/*
 * Coroutine job that passes uncaught failures to the app-wide handler.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal open class ExceptionHandlingJob(parentContext: CoroutineContext, active: Boolean) :
    BaseCoroutine<Unit>(parentContext, initParentJob = true, active = active) {

    override fun handleException(exception: Throwable): Boolean {
        ExceptionUtils.handleUncaughtException(context, exception)
        // Returning true reports the failure as handled.
        return true
    }
}
