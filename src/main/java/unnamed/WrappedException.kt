package unnamed

/**
 * Exception carrying an optional message and cause.
 */
public open class WrappedException(message: String?, override val cause: Throwable?) : Exception(message) {
    /**
     * Holds the message exactly as passed, which may be null.
     */
    private val errorMessage: String? = message
}
