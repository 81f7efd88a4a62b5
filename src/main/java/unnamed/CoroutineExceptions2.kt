package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Passes [exception] to every registered exception handler, then attaches [context]
 * as a suppressed exception and propagates [exception].
 **/

fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    for (handler in ExceptionHandlers.getHandlers()) {
        try {
            handler.handleException(context, exception)
        } catch (t: Throwable) {
            // a failing handler is reported together with the original exception
            val result = CoroutineExceptions3.mergeExceptions(exception, t)
            ExceptionHandlers.propagateException(result)
        }
    }
    try {
        // Suppressed exceptions print with the stack trace, so the coroutine context shows up
        // there.
        exception.addSuppressed(ContextException(context))
    } catch (t: Throwable) {
        // ignored; the exception is still propagated below
    }
    // Runs only after every handler has seen the exception.
    ExceptionHandlers.propagateException(exception)
}
