package unnamed

/**
 * The process's default uncaught-exception handler: hands every uncaught exception to the wrapped
 * handler.
 */
class ExceptionHandlerWrapper(
    private val handler: Thread.UncaughtExceptionHandler
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        handler.uncaughtException(t, e)
    }
}
