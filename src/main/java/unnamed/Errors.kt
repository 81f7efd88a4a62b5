package unnamed

/**
 * Shared throw helper: fails with the message followed by the offending value.
 */
object Errors {
    @JvmStatic
    fun fail(message: String, value: Any?): Nothing = throw IllegalArgumentException(message + value)
}
