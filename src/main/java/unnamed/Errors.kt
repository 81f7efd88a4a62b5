package unnamed

/**
 * Shared throw helper: fails with the message followed by the offending value.
 */
object Errors {
    @JvmStatic
    fun fail(message: String, value: Any?): Nothing = throw IllegalArgumentException(message + value)

    /** A view binding's missing required view, as generated bindings report it. */
    @JvmStatic
    fun fail(message: String): Nothing = throw NullPointerException(message)
}
