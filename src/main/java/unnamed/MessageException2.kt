package unnamed

/**
 * Carries only a message; no cause is passed to the base.
 */
class MessageException2(message: String) : WrappedMessageException(message)
