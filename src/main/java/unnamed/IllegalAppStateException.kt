package unnamed

/**
 * [IllegalStateException] subtype.
 *
 * @param message Human-readable description of the error.
 */
class IllegalAppStateException(
    message: String,
) : IllegalStateException(message)
