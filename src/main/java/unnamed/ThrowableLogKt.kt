package unnamed

/**
 * Logs this throwable through the app's logger.
 */
fun Throwable.logThrowable() = Logger.logThrowable(this)
fun Throwable.logException() = logException(this)
