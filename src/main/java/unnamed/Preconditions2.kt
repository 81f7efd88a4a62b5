package unnamed

/** Argument and state checks that fail with the given message. */
object Preconditions2 {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    @JvmStatic
    fun <T : Any> checkNotNull(value: T?, name: String): T = value ?: throw NullPointerException("$name == null")
}
