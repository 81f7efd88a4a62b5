package unnamed

/**
 * As a data class, two errors with equal messages compare equal.
 */
internal data class LoginError(val message: String) : ResultWithMessage(message)
