package unnamed

/**
 * A failed Telegram request; the message is TDLib's error text or the app's own.
 */
open class AuthError(override val message: String) : Exception(message)
