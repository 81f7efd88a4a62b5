package unnamed

/**
 * Reports a caught failure through the app's logger.
 */
fun logError(throwable: Throwable) = Logger.logThrowable(throwable)

fun logError(message: String) = Logger.logError(message)
