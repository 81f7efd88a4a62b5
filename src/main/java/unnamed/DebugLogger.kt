package unnamed

/**
 * Debug log whose messages are built lazily and printed under the DEBUG tag.
 */
object DebugLogger {
    @JvmStatic
    fun log(message: () -> String) = Logger12.logMessage(LogTag.DEBUG, message)
}
